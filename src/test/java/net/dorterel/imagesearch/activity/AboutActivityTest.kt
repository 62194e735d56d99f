/*
 * Robolectric tests for AboutActivity: each test gets a fresh activity launched through the
 * launcher intent, then clicks a view and checks what follows. Credits either open a page directly
 * or first show a license dialog. In that dialog the positive button opens the page and the
 * negative button closes it without starting anything. click feeds started, which feeds
 * assertOpens, so every check of a started intent first idles the main looper.
 */
package net.dorterel.imagesearch.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import net.dorterel.imagesearch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    // Started as the launcher does, with the MAIN/LAUNCHER intent that the manifest routes here.
    private val app = RuntimeEnvironment.getApplication()
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    /**
     * setup() runs the lifecycle through resume so views exist. This must stay below app, since
     * property initializers run in order and launcher() reads app.
     */
    private val activity = Robolectric.buildActivity(AboutActivity::class.java, launcher()).setup().get()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Dialog buttons post their clicks, so the looper is idled before reading what started. */
    private fun started(): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the queued intent, so each call consumes one start and returns
        // null once nothing is left.
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertOpens(url: String) {
        // The !! makes the test fail when the click started nothing.
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    private fun assertLicenseDialog(creditId: Int, title: String, licenseId: Int, url: String) {
        click(creditId)
        // getLatestDialog returns the most recently shown dialog, which is why the second click's
        // dialog is looked up again below.
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(title, dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text)
        assertEquals(activity.getString(licenseId), dialog.findViewById<TextView>(R.id.about_text)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertOpens(url)

        click(creditId)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The positive-button start was already consumed by assertOpens, so null here means the
        // negative button started nothing itself.
        assertNull(started())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun opensWithTitleAndUpArrow() {
        // Resolving the same intent through the package manager checks that the manifest routes
        // the launcher to this activity.
        assertEquals(AboutActivity::class.java.name, app.packageManager.resolveActivity(launcher(), 0)!!.activityInfo.name)
        val toolbar = activity.findViewById<Toolbar>(R.id.about_toolbar)
        assertEquals("About", toolbar.title)
        assertTrue(toolbar.navigationIcon != null)
    }

    @Test
    fun jsoupShowsLicenseThenPage() = assertLicenseDialog(
        R.id.about_credit_jsoup, "jsoup", R.string.credit_jsoup_license, "https://github.com/jhy/jsoup")

    @Test
    fun glideShowsLicenseThenPage() = assertLicenseDialog(
        R.id.about_credit_glide, "Glide", R.string.credit_glide_license, "https://github.com/bumptech/glide")

    @Test
    fun ascii2dOpensPage() {
        click(R.id.about_credit_ascii2d)
        assertOpens("https://ascii2d.net")
    }

    @Test
    fun iconCreditOpensPage() {
        click(R.id.about_credit_icon)
        assertOpens("https://www.pixiv.net/member.php?id=1000000")
    }

    @Test
    fun upArrowFinishes() {
        val toolbar = activity.findViewById<Toolbar>(R.id.about_toolbar)
        // single() throws unless the up arrow is the toolbar's only touchable view.
        toolbar.touchables.single().performClick()
        assertTrue(activity.isFinishing)
    }
}
