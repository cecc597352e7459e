package idimages.idiscanner.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import idimages.idiscanner.R;

/*
 * BeginScan as the manifest starts it. The barcode scanner app is another program on the
 * device: the tests register it for the SCAN action and hand back its result.
 */
@RunWith(RobolectricTestRunner.class)
public class BeginScanTest {

	/**
	 * Rebuilt by setUp before every test, so no scan or toggle state carries between tests.
	 */
	private BeginScan activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the views and the
		// options menu exist before any lookup.
		activity = Robolectric.buildActivity(BeginScan.class).setup().get();
		ComponentName scanner = new ComponentName("com.google.zxing.client.android",
				"com.google.zxing.client.android.CaptureActivity");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// The scanner component must exist in the package manager before a filter can be attached
		// to it.
		packages.addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		// Implicit intents are matched only against filters carrying the default category, so
		// without it the SCAN request would find no handler.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(scanner, filter);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/* Presses Scan and hands back what the scanner app read. */
	private void scan(String contents, String format) {
		click(R.id.scan_button);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
		// The activity tells the scanner's reply apart by this request code, which is why a result
		// sent with another code is treated as foreign.
		assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", format));
	}

	private String clipboard() {
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// Fails if nothing was copied, so it is called only after a copy press that follows a
		// scan.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void launchShowsTheViewsAndTheMenu() {
		int[] ids = { R.id.scan_button, R.id.Rcopy_button, R.id.Ccopy_button, R.id.Info_button,
				R.id.scan_format, R.id.scan_content, R.id.scan_ccontent };
		for (int id : ids) {
			assertNotNull(activity.findViewById(id));
		}
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// The menu is read from the appcompat action bar toolbar, not from the activity's own
		// views.
		assertNotNull(bar.getMenu().findItem(R.id.action_speech));
	}

	@Test
	public void menuOpensTheAboutPage() {
		shadowOf(activity).clickMenuItem(R.id.action_speech);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://www.barcode-vendor.example/t-about.aspx"), started.getData());
	}

	@Test
	public void scanShowsTheDataMarkedAndCleaned() {
		// The raw view writes the group separator as {GS} and the newline as {LF}. The cleaned
		// view drops the separator and leaves a trailing space where the newline was.
		scan("ABC\u001D12\n", "CODE_128");
		assertEquals("W/Ctrl Codes: \nABC{GS}12{LF}", text(R.id.scan_content));
		assertEquals("Cleaned Codes: \nABC12 ", text(R.id.scan_ccontent));

		// Markup-like text passes through both views unchanged and is shown as literal characters.
		scan("1<2 <a href=\"http://x.example\">tap</a>", "QR_CODE");
		assertEquals("W/Ctrl Codes: \n1<2 <a href=\"http://x.example\">tap</a>", text(R.id.scan_content));
		assertEquals("Cleaned Codes: \n1<2 <a href=\"http://x.example\">tap</a>", text(R.id.scan_ccontent));
	}

	@Test
	public void cancelledOrForeignResultsOnlyToast() {
		click(R.id.scan_button);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled result carries no data intent, and only the cancel toast follows.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Scan Cancelled", ShadowToast.getTextOfLatestToast());

		// Request code 1 is not the integrator's, so the data is ignored, and the content view
		// keeps its empty start text.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "X"));
		assertEquals("No scan data found", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.scan_content));
	}

	@Test
	public void copyWithCtrlCodes() {
		click(R.id.Rcopy_button);
		assertEquals("No barcode scanned", ShadowToast.getTextOfLatestToast());

		scan("ABC\u001D12", "CODE_128");
		click(R.id.Rcopy_button);
		assertEquals("ABC{GS}12", clipboard());
		assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyCleaned() {
		click(R.id.Ccopy_button);
		assertEquals("No barcode scanned", ShadowToast.getTextOfLatestToast());

		scan("ABC 12", "CODE_128");
		click(R.id.Ccopy_button);
		// An ordinary space survives cleaning.
		assertEquals("ABC 12", clipboard());
		assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutBarcodeShowsTheFormatAndItsWikiPage() {
		click(R.id.Info_button);
		assertEquals("No barcode scanned", ShadowToast.getTextOfLatestToast());

		scan("0123456789", "DATA_MATRIX");
		click(R.id.Info_button);
		// The first Info press swaps the views to the format and its wiki line and relabels the
		// button; the second press restores the scan text.
		assertEquals("Detected format: DATA_MATRIX", text(R.id.scan_content));
		assertEquals("Wiki:\nhttp://en.wikipedia.org/wiki/Data_Matrix", text(R.id.scan_ccontent));
		assertEquals("Return", text(R.id.Info_button));

		click(R.id.Info_button);
		assertEquals("W/Ctrl Codes: \n0123456789", text(R.id.scan_content));
		assertEquals("About Barcode", text(R.id.Info_button));

		scan("0123456789", "PDF_417");
		click(R.id.Info_button);
		// A format with no wiki entry falls back to a fixed message.
		assertEquals("Wiki:\nNo page found", text(R.id.scan_ccontent));
	}

	@Test
	public void buttonSequenceShowsTheHiddenToast() {
		String hidden = "Wait! I had something for this...";
		scan("ABC", "QR_CODE");
		int[] rest = { R.id.scan_button, R.id.Info_button, R.id.Info_button, R.id.Rcopy_button,
				R.id.Ccopy_button, R.id.Rcopy_button, R.id.Ccopy_button };
		for (int i = 0; i < rest.length; i++) {
			if (i != 1) { // one Info press short: Rcopy comes too soon and the count starts again
				click(rest[i]);
			}
		}
		// The short run breaks the count, so the toast stays hidden.
		assertFalse(ShadowToast.showedToast(hidden));

		scan("ABC", "QR_CODE");
		// The full press order after a fresh scan is Scan, Info, Info, Rcopy, Ccopy, Rcopy, Ccopy.
		for (int id : rest) {
			click(id);
		}
		assertTrue(ShadowToast.showedToast(hidden));
	}
}
