package app.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ai.aigc_avatars.MainActivity
import core.app.launch.splash.SplashViewModel

/** The launcher: hosts the splash (privacy consent, then its progress) and opens the Flutter page once it has finished. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? SplashFragment
            ?: SplashFragment().also { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        ViewModelProvider(fragment).get(SplashViewModel::class.java).splashFinished().observe(this) { finished ->
            if (finished) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}
