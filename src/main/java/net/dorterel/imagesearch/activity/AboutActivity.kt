/*
 * Shows an about screen whose credit lines respond to taps. The two library credits each open a
 * dialog with license text and a button that opens the project page, while the other two credits
 * open their web page directly. All listeners are set up once in onCreate. The toolbar's up arrow
 * closes the activity through onOptionsItemSelected.
 */
package net.dorterel.imagesearch.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import net.dorterel.imagesearch.R

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val toolbar = findViewById<Toolbar>(R.id.about_toolbar)
        toolbar.setTitle(R.string.about)
        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar;
        // this enables the up arrow handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val jsoupText = findViewById<TextView>(R.id.about_credit_jsoup)
        val glideText = findViewById<TextView>(R.id.about_credit_glide)
        // One inflater serves both dialog listeners, but each tap inflates a fresh layout, so
        // every dialog gets its own views rather than reusing a view that already has a parent.
        val layoutInflater = LayoutInflater.from(this)
        jsoupText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A null root with attachToRoot false returns the layout unattached, so the
                // builder's setView can adopt it.
                val textLayout = layoutInflater.inflate(R.layout.about_dialog, null, false)
                val textView = textLayout.findViewById<TextView>(R.id.about_text)

                val jsoupBuilder = AlertDialog.Builder(this@AboutActivity)
                jsoupBuilder.setTitle(R.string.credit_jsoup)
                textView.setText(R.string.credit_jsoup_license)
                jsoupBuilder.setView(textLayout)
                // The positive button starts a VIEW intent for the project page; AlertDialog
                // buttons dismiss the dialog by default, so no explicit dismiss is needed.
                jsoupBuilder.setPositiveButton("MORE…", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val jsoupUri = Uri.parse("https://github.com/jhy/jsoup")
                        val jsoupIntent = Intent(Intent.ACTION_VIEW, jsoupUri)
                        startActivity(jsoupIntent)
                    }
                })
                // A null listener still closes the dialog, with no further action.
                jsoupBuilder.setNegativeButton("CANCEL", null)
                jsoupBuilder.show()
            }
        })
        // Same flow as the jsoup credit, with the Glide title, license text and project page.
        glideText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val textLayout = layoutInflater.inflate(R.layout.about_dialog, null, false)
                val textView = textLayout.findViewById<TextView>(R.id.about_text)

                val glideBuilder = AlertDialog.Builder(this@AboutActivity)
                glideBuilder.setTitle(R.string.credit_glide)
                textView.setText(R.string.credit_glide_license)
                glideBuilder.setView(textLayout)
                glideBuilder.setPositiveButton("MORE…", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val glideUri = Uri.parse("https://github.com/bumptech/glide")
                        val glideIntent = Intent(Intent.ACTION_VIEW, glideUri)
                        startActivity(glideIntent)
                    }
                })
                glideBuilder.setNegativeButton("CANCEL", null)
                glideBuilder.show()
            }
        })

        val ascii2dText = findViewById<TextView>(R.id.about_credit_ascii2d)
        // This credit and the icon credit below skip the dialog and open their page straight away.
        ascii2dText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val ascii2dUri = Uri.parse("https://ascii2d.net")
                val ascii2dIntent = Intent(Intent.ACTION_VIEW, ascii2dUri)
                startActivity(ascii2dIntent)
            }
        })

        val iconText = findViewById<TextView>(R.id.about_credit_icon)
        iconText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val iconUri = Uri.parse("https://www.pixiv.net/member.php?id=1000000")
                val iconIntent = Intent(Intent.ACTION_VIEW, iconUri)
                startActivity(iconIntent)
            }
        })
    }

    /**
     * Only the home (up) item is handled; returning false for any other item lets the framework
     * continue its own handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }
}
