package com.cysalor.apps.splashapp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val imageView = findViewById<ImageView>(R.id.imageView)
        val textView = findViewById<TextView>(R.id.textView)


        // Splash Activity Handler
        imageView.scaleX = 0.0F
        imageView.scaleY = 0.0F
        textView.translationY = -100.0F


        // The image grows from zero scale to full size while the text slides 100 px down into
        // place. Both run for 100 ms.
        val imageAnimation = imageView.animate().scaleX(1.0F).scaleY(1.0F)
        imageAnimation.duration = 100
        val textAnimation = textView.animate().translationY(0.0F)
        textAnimation.duration = 100

        // After 800 ms the Timer's own thread starts HomeActivity, well after the 100 ms
        // animations below have ended, then closes the splash and ends the Timer's thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
                timer.cancel()
            }
        }, 800)



    }

}
