/*
 * Shows a list of question-and-answer entries for one category, seeding the local database from a
 * bundled asset when that category has no stored entries yet. onCreate chooses the data path:
 * favorites come straight from the database, a filled category is shown at once, and an empty one
 * is seeded. Seeding uses either an HTML asset, which a WebView loads while WVClient scrapes
 * questions and answers into fields for addToDatabase, or a JSON asset that is parsed, inserted
 * and re-read after a delay. Every path ends in loadRecyclerView, which hides the loading layout
 * and binds the current entries. A banner ad and a time-limited interstitial ad are also requested
 * on each create.
 */
package com.cysalor.apps.splashapp

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.SharedPreferences
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.cysalor.apps.splashapp.Category.Entry
import com.cysalor.apps.splashapp.DBManager.DatabaseHandler
import com.cysalor.apps.splashapp.adapter.MainListAdapter

import java.io.IOException
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray

class MainActivity : AppCompatActivity() {
    /**
     * questions and answers are set only by the WVClient scripts, each split on '~', and
     * addToDatabase pairs them by index.
     */
    private lateinit var questions:List<String>
    private lateinit var answers:List<String>
    private lateinit var technology:String
    /**
     * The list the adapter shows; it is reassigned from database queries, including from the Timer
     * thread.
     */
    private lateinit var entries: List<Entry>
    private lateinit var dbHandler: DatabaseHandler
    private lateinit var sharedPreferences : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This preferences file holds the "adLastShown" time that loadInterstitialAd reads and
        // writes.
        sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        val source = intent.getStringExtra("source")
        technology = intent.getStringExtra("category").toString()
        dbHandler = DatabaseHandler.getDbManager(this)!!
        val titleTextView:TextView = findViewById(R.id.textViewtitleMain)
        titleTextView.text = technology

        if (source == "favorites"){
            entries = dbHandler.getFavoriteEntries()
            loadRecyclerView()
        }
        else{
            entries = dbHandler.getList(technology)

            // An empty category is seeded from the asset file named by source before anything is
            // shown.
            if(entries.isEmpty()){
                var loadingLayout:LinearLayout = findViewById<LinearLayout>(R.id.loadingLayout)
                loadingLayout.visibility = View.VISIBLE

                var rv:RecyclerView = findViewById<RecyclerView>(R.id.recyclerViewList)
                rv.visibility = View.INVISIBLE

                // source is read as a file name whose second dot-separated part picks the loader,
                // e.g. "kotlin.html" splits to ["kotlin", "html"] and goes to the WebView; any
                // other extension is parsed as a JSON array.
                var sourceDetails = source!!.split(".")

                if (sourceDetails[1] == "html"){
                    val url = "file:///android_asset/$source"
                    val myWebView = findViewById<WebView>(R.id.MyWebView)
                    myWebView.loadUrl(url)
                    // The question and answer extraction in WVClient runs as JavaScript in this
                    // page.
                    myWebView.settings.javaScriptEnabled = true
                    myWebView.settings.defaultTextEncodingName = "utf-8"
                    myWebView.webViewClient = WVClient()
                }
                else {
                    try {
                        val inputStream: InputStream = applicationContext.assets.open(source)
                        val jsonString: String =
                                inputStream.bufferedReader().use { it.readText() }

                        /// Make JSON array from the string
                        val jsonArray = JSONArray(jsonString)
                        for (i in 0..jsonArray.length() - 1) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // Each array element needs "question" and "answer" strings; new
                            // entries get 0 as their last field, as in addToDatabase.
                            var entry = Entry(technology, jsonObject.getString("question"), jsonObject.getString("answer"), 0)
                            dbHandler.addEntry(entry)
                        }

                        // The Timer fires once on a background thread after 3000 ms, re-reads the
                        // category and lets loadRecyclerView post the UI work to the main thread.
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                entries = dbHandler.getList(technology)
                                loadRecyclerView()
                            }
                        }, 3000)

                    } catch (ioException: IOException) {
                        // When the asset cannot be read, the list is still shown, bound to the
                        // empty result fetched above.
                        Toast.makeText(baseContext, "ERR ${ioException.localizedMessage}", Toast.LENGTH_SHORT).show()
                        loadRecyclerView()
                    }

                }
            }
            else{
                loadRecyclerView()
            }
        }

        // The interstitial is skipped within 15 minutes of the last one shown; the banner is
        // requested every time.
        loadInterstitialAd()
        loadBannerAd()

        findViewById<ImageView>(R.id.imageBackMain).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.imageMainShare).setOnClickListener{
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your favorite interview guide! get it in")
            // The share link is the share_app_url string with this app's package name appended.
            val link = getString(R.string.share_app_url) + applicationContext.packageName
            intent.putExtra(Intent.EXTRA_TEXT, "Get the best interview preparation guide for technologies in $link")
            intent.type = "text/plain"
            val chooser = Intent.createChooser(intent, this.getString(R.string.app_name))
            startActivity(chooser)
        }
    }

    /**
     * Returns hours since lastTime, e.g. 1,800,000 ms ago gives 1,800,000 / 3,600,000 = 0.5; a
     * missing or non-positive time returns 1 so the caller treats an ad as due.
     */
    private fun findDiffHour(lastTime: Long): Float {
        if (lastTime <= 0) return 1F // force ad to load if no previous record.
        return (System.currentTimeMillis() - lastTime) / (1000f * 60 * 60)
    }

    private fun loadBannerAd(){
        val adView = findViewById<AdView>(R.id.adView_main)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintMain)
        // The constraints are cloned before the ad loads and applied again once it has loaded.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    private fun loadInterstitialAd(){
        // 0.25 hours is 15 minutes: an ad last shown 10 minutes ago gives about 0.17, so no
        // request is made; with no saved time the value is 1 and the ad loads.
        if (findDiffHour(sharedPreferences.getLong("adLastShown", 0)) <= 0.25) {
            return
        }
        val adRequest = AdRequest.Builder().build()  //Set request to fetch a new ad
        InterstitialAd.load(
                this,
                getString(R.string.interstitialUnitID),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        // The ad is shown as soon as it loads, with no wait for a later user
                        // action.
                        interstitialAd.show(this@MainActivity)

                        val editor = sharedPreferences.edit()
                        // The time is saved when the loaded ad is shown, so this gap is counted
                        // from then.
                        editor.putLong("adLastShown", System.currentTimeMillis())
                        editor.apply()
                    }
                })
    }

    /**
     * Wrapped in runOnUiThread because callers include the Timer thread and WebView callbacks;
     * each call builds a new adapter over the current entries.
     */
    private fun loadRecyclerView(){
        runOnUiThread {
            var loadingLayout = findViewById<LinearLayout>(R.id.loadingLayout)
            loadingLayout.visibility = View.INVISIBLE

            var rv = findViewById<RecyclerView>(R.id.recyclerViewList)
            rv.visibility = View.VISIBLE
            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = MainListAdapter(this, entries)
        }
    }

    /**
     * Runs from the answer callback in WVClient, after both lists are set; it inserts each pair
     * and then reloads the category from the database.
     */
    fun addToDatabase(){
        for (i in 0 until questions.size){
            var question = questions[i]
            var answer = answers[i]
            var entry = Entry(technology, question, answer, 0)
            dbHandler.addEntry(entry)
        }

        entries = dbHandler.getList(technology)
        loadRecyclerView()
    }

    fun removeUTFCharacters(data: String): StringBuffer
    {
        var p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        var m = p.matcher(data);
        var buf = StringBuffer(data.length);
        while (m.find()) {
            var ch = m.group(1);
            m.appendReplacement(buf, Matcher.quoteReplacement(Integer.parseInt(ch, 16).toChar().toString()));
        }
        m.appendTail(buf)

        return buf
    }

    /**
     * Callers pass only results of at least 10 characters, so taking the first character is within
     * range.
     */
    fun trimQuotesIfAny(html:String):String{
        var newStr = html
        // evaluateJavascript returns its result as a JSON string; dropping the first character and
        // the last two removes both quotes and the trailing '~', e.g. "a~b~" in quotes becomes
        // a~b, so split yields no empty last item.
        if (html.substring(0, 1) == "\"") {
            newStr = html.substring(1, html.length - 2)
        }
        var p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        var m = p.matcher(newStr);
        var buf = StringBuffer(newStr.length);
        while (m.find()) {
            var ch = m.group(1);
            m.appendReplacement(buf, Matcher.quoteReplacement(ch.toInt(16).toChar().toString()));
        }
        m.appendTail(buf)

        newStr = buf.toString()

        // Removes the two-character escape texts \n, \r and \t left by the JSON encoding, not real
        // line breaks.
        var pattern = Pattern.compile("\\\\n|\\\\r|\\\\t")
        var matcher = pattern.matcher(newStr)
        return matcher.replaceAll("")
    }

    /**
     * Scrapes a loaded asset page for question and answer elements and hands the results to
     * addToDatabase.
     */
    inner class WVClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // Joins the plain text of every element with class 'question', each followed by '~'.
            val questionScript =
            "(function() {" +
            " var html = ''; " +
            "    var elements = document.getElementsByClassName('question'); " +
            "for (var i = 0, len = elements.length; i < len; i++) { " +
            "               var  element = elements[i]; " +
            "               html += element.textContent;" +
            "               html += '~'           " +
            " }" +
            "return html;})();"

            view.evaluateJavascript(questionScript) { s ->
                Log.d("DEVTAG", "onPageFinished: $s")

                // Results under 10 characters, such as an empty string in quotes, are taken as
                // nothing found, and the list stays unfilled.
                if (s.length < 10) {
                    return@evaluateJavascript
                }
                val newStr = trimQuotesIfAny(s)
                questions = newStr.split("~")
                Log.d("TAG", "onPageFinished: $questions")

                // Answers use innerHTML, so their markup is kept, unlike the plain text taken for
                // questions.
                val answerScript =
                "(function() {" +
                " var html = ''; " +
                "    var elements = document.getElementsByClassName('answer'); " +
                "for (var i = 0, len = elements.length; i < len; i++) { " +
                "               var  element = elements[i]; " +
                "               html += element.innerHTML;" +
                "               html += '~'           " +
                " }" +
                "return html;})();"

                // Nested inside the question callback so questions is set before answers, and
                // addToDatabase runs only after both.
                view.evaluateJavascript(answerScript) { answer ->
                    if (answer.length < 10) {
                        return@evaluateJavascript
                    }
                    val newStr = trimQuotesIfAny(answer)
                    answers = newStr.split("~")
                    Log.d("TAG", "onPageFinished: $answers")
                    addToDatabase()
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // The loading layout stays visible, since this path does not call loadRecyclerView.
            Toast.makeText(baseContext, "ERR ${error!!.description}", Toast.LENGTH_SHORT).show()
            super.onReceivedError(view, request, error)
        }
    }

}
