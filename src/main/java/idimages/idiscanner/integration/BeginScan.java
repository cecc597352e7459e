package idimages.idiscanner.integration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import idimages.idiscanner.R;

public class BeginScan extends ActionBarActivity implements View.OnClickListener {

	private Button scanBtn;
	private TextView formatTxt, contentTxt, ccontentTxt;
	private String format;
	private Button rcopy, ccopy, website_info;
	private Spanned scanData, cleanscanData, wikilink;
	private Integer count = 0;
	private Boolean infoToggle, atLeastOneScan;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_scan);
				
		//instantiate the UI components of the application
		scanBtn = (Button) findViewById(R.id.scan_button);
		
		rcopy = (Button) findViewById(R.id.Rcopy_button);
		ccopy = (Button) findViewById(R.id.Ccopy_button);
		
		website_info = (Button) findViewById(R.id.Info_button);

		formatTxt = (TextView) findViewById(R.id.scan_format);
		contentTxt = (TextView) findViewById(R.id.scan_content);
		ccontentTxt = (TextView) findViewById(R.id.scan_ccontent);
		ccontentTxt.setMovementMethod(LinkMovementMethod.getInstance());

		//listen for clicks
		scanBtn.setOnClickListener(this);
		
		rcopy.setOnClickListener(this);
		ccopy.setOnClickListener(this);
		
		website_info.setOnClickListener(this);
		
		//set up default values for when the application first runs
		infoToggle = false;
		atLeastOneScan = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.begin_scan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here
		boolean result = true;

		if (item.getItemId() == R.id.action_speech) {

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.barcode-vendor.example/t-about.aspx"));
			startActivity(intent);

		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/*
	 * Tracks the order of button presses. Each button advances the counter
	 * only when it is pressed at the expected point of the sequence, otherwise
	 * the counter is reset. Completing the whole sequence shows a toast.
	 */
	public int trackButtonOrder(int button, int step){
		
		
		if (button == 1){

			if (step == 0 || step == 1){
				count = count + 1;
			}

			else{
			count = 0;
			}
		}

		else if (button == 2){

			if (step == 2 || step == 3){
		       count = count + 1;
		}
		else{
		count = 0;
		}
	}
	
	else if (button == 3){

		if (step == 4 || step == 6){
	       count = count + 1;
	}
	else{
	count = 0;
	}
}

	else if(button == 4){
		if (step == 5){
			count = count +1;
		}

		else if (step == 7){
			count = 0;
			{
				Toast toast = Toast.makeText(
					getApplicationContext(),
					"Wait! I had something for this...", Toast.LENGTH_LONG);
					toast.show();
		}

	}
	else{ 
		count = 0;
	}
	}

	else{
		count = 0;
	}
		
		return 0;
		
	}

	/*
	 * Handles the result of the scanner: shows the scanned data with control
	 * codes marked and the plain data, or a toast when the scan was cancelled
	 * or returned no data.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {


		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);

		if (resultCode != RESULT_CANCELED) {
			
			// we have a result
			
			if (scanResult != null) {
				
				//we have some barcode data

				// get the metadata for the barcode
				format = scanResult.getFormatName();

				String finaltext = TextUtils.htmlEncode(scanResult
						.getContents())
						.replaceAll("[\u0000]", //replace the Ctrl codes with visible markers
								"<font color=#FF0000>{NUL}</font>")
						.replaceAll(
								"[\u0001]",
								"<font color=#FF0000>{SOH}</font>")
						.replaceAll(
								"[\u0002]",
								"<font color=#FF0000>{STX}</font>")
						.replaceAll(
								"[\u0003]",
								"<font color=#FF0000>{ETX}</font>")
						.replaceAll(
								"[\u0004]",
								"<font color=#FF0000>{EOT}</font>")
						.replaceAll(
								"[\u0005]",
								"<font color=#FF0000>{ENQ}</font>")
						.replaceAll(
								"[\u0006]",
								"<font color=#FF0000>{ACK}</font>")
						.replaceAll(
								"[\u0007]",
								"<font color=#FF0000>{BEL}</font>")
						.replaceAll(
								"[\u0008]",
								"<font color=#FF0000>{BS}</font>")
						.replaceAll(
								"[\u0009]",
								"<font color=#FF0000>{HT}</font>")
						.replace(
								"\n",
								"<font color=#FF0000>{LF}</font>")
						.replaceAll(
								"[\u000B]",
								"<font color=#FF0000>{VT}</font>")
						.replaceAll(
								"[\u000C]",
								"<font color=#FF0000>{FF}</font>")
						.replace(
								"\r",
								"<font color=#FF0000>{CR}</font>")
						.replaceAll(
								"[\u000E]",
								"<font color=#FF0000>{SO}</font>")
						.replaceAll(
								"[\u000F]",
								"<font color=#FF0000>{SI}</font>")
						.replaceAll(
								"[\u0010]",
								"<font color=#FF0000>{DLE}</font>")
						.replaceAll(
								"[\u0011]",
								"<font color=#FF0000>{DC1}</font>")
						.replaceAll(
								"[\u0012]",
								"<font color=#FF0000>{DC2}</font>")
						.replaceAll(
								"[\u0013]",
								"<font color=#FF0000>{DC3}</font>")
						.replaceAll(
								"[\u0014]",
								"<font color=#FF0000>{DC4}</font>")
						.replaceAll(
								"[\u0015]",
								"<font color=#FF0000>{NAK}</font>")
						.replaceAll(
								"[\u0016]",
								"<font color=#FF0000>{SYN}</font>")
						.replaceAll(
								"[\u0017]",
								"<font color=#FF0000>{ETB}</font>")
						.replaceAll(
								"[\u0018]",
								"<font color=#FF0000>{CAN}</font>")
						.replaceAll(
								"[\u0019]",
								"<font color=#FF0000>{EM}</font>")
						.replaceAll(
								"[\u001A]",
								"<font color=#FF0000>{SUB}</font>")
						.replaceAll(
								"[\u001B]",
								"<font color=#FF0000>{ESC}</font>")
						.replaceAll(
								"[\u001C]",
								"<font color=#FF0000>{FS}</font>")
						.replaceAll(
								"[\u001D]",
								"<font color=#FF0000>{GS}</font>")
						.replaceAll(
								"[\u001E]",
								"<font color=#FF0000>{RS}</font>")
						.replaceAll(
								"[\u001F]",
								"<font color=#FF0000>{US}</font>")
						.replaceAll(
								"[\u007F]",
								"<font color=#FF0000>{DEL}</font>")
						// function and shift characters
						.replaceAll(
								"[\u00C9]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00F1]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00CA]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F2]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00CB]",
								"<font color=#FF0000>{SHIFT B}</font>")
						.replaceAll(
								"[\u00F3]",
								"<font color=#FF0000>{SHIFT B}</font>")
						.replaceAll(
								"[\u00CC]",
								"<font color=#FF0000>{CODE C}</font>")
						.replaceAll(
								"[\u00F4]",
								"<font color=#FF0000>{CODE C}</font>")
						.replaceAll(
								"[\u00CD]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F5]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00CE]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F6]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00CF]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F7]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00D0]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F8]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00D1]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00F9]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00D2]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00FA]",
								"<font color=#FF0000>{FNC3}</font>")
						.replaceAll(
								"[\u00D3]",
								"<font color=#FF0000>{FNC2}</font>")
						.replaceAll(
								"[\u00FB]",
								"<font color=#FF0000>{FNC3}</font>")
						;
				
				//data for scan button clicked
				scanData = Html
						.fromHtml("<strong>W/Ctrl Codes:</strong> <br />"
								+ finaltext);
				contentTxt.setText(scanData);
				
				//data without the Ctrl code markers
				cleanscanData = Html.fromHtml("<strong>Cleaned Codes:</strong> <br /> " + TextUtils.htmlEncode(scanResult.getContents()));
				ccontentTxt.setText(cleanscanData);
					
				//indicator of an actual scan
				atLeastOneScan = true;
				
				//reset the info button
				website_info.setText("About Barcode");
				infoToggle = false;

			} else {
				//if scanResult has null data
				Toast toast = Toast.makeText(getApplicationContext(),
						"No scan data found", Toast.LENGTH_SHORT);
				toast.show();

			}
		} else {
			//if user clicks cancel
			Toast toast = Toast.makeText(getApplicationContext(),
					"Scan Cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// respond to clicks

		if (v.getId() == R.id.scan_button) {
			// scan button
			
			trackButtonOrder(1, count);

			// create object of the IntentIntegrator class
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);

			//initiate scan of default application
			scanIntegrator.initiateScan();

		}

		if (v.getId() == R.id.Rcopy_button) {
			//Copy barcode data with the Ctrl code markers
			
			trackButtonOrder(3, count);

			//check the api version
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

				if (contentTxt.getText() == null
						|| contentTxt.getText().toString().equals("")) {

					//if this happens, the user clicked before scanning
					Toast toast = Toast.makeText(getApplicationContext(),
							"No barcode scanned", Toast.LENGTH_SHORT);
					toast.show();

				} else {
					
					//select copy for contentTxt textview using old API.
					//remember: this works for only one paste because the clipboard
					//will be overwritten every time
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(contentTxt.getText().subSequence(15,
							contentTxt.length())); //skips the heading label
					Toast toast = Toast.makeText(getApplicationContext(),
							"Code Copied", Toast.LENGTH_SHORT);
					toast.show();
				}

			} else {
				//new API
				

				if (contentTxt.getText() == null
						|| contentTxt.getText().toString().equals("")) {

					Toast toast = Toast.makeText(getApplicationContext(),
							"No barcode scanned", Toast.LENGTH_SHORT);
					toast.show();

				} else {

					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					final android.content.ClipData clip = android.content.ClipData
							.newPlainText(
									"text label",
									// select copy for Ctrl Code textview 
									// remember: this works for only one paste because the clipboard
									// will be overwritten every time
									contentTxt.getText().subSequence(15, //skips the heading label
											contentTxt.length()));
					clipboard.setPrimaryClip(clip);
					Toast toast = Toast.makeText(getApplicationContext(),
							"Code Copied", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		
		if (v.getId() == R.id.Ccopy_button) {
			//Copy the cleaned barcode data
			
			trackButtonOrder(4, count);

			//check the api version
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

				if (ccontentTxt.getText() == null
						|| ccontentTxt.getText().toString().equals("")) {

					//if this happens, the user clicked before scanning
					Toast toast = Toast.makeText(getApplicationContext(),
							"No barcode scanned", Toast.LENGTH_SHORT);
					toast.show();

				} else {
					
					//select copy for ccontentTxt textview using old API.
					//remember: this works for only one paste because the clipboard
					//will be overwritten every time
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(ccontentTxt.getText().subSequence(16,
							ccontentTxt.length())); //skips the heading label
					Toast toast = Toast.makeText(getApplicationContext(),
							"Code Copied", Toast.LENGTH_SHORT);
					toast.show();
				}

			} else {
				//new API

				if (ccontentTxt.getText() == null
						|| ccontentTxt.getText().toString().equals("")) {

					Toast toast = Toast.makeText(getApplicationContext(),
							"No barcode scanned", Toast.LENGTH_SHORT);
					toast.show();

				} else {

					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					final android.content.ClipData clip = android.content.ClipData
							.newPlainText(
									"text label",
									// select copy for cleaned textview 
									// remember: this works for only one paste because the clipboard
									// will be overwritten every time
									ccontentTxt.getText().subSequence(16, //skips the heading label
											ccontentTxt.length()));
					clipboard.setPrimaryClip(clip);
					Toast toast = Toast.makeText(getApplicationContext(),
							"Code Copied", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}

		if (v.getId() == R.id.Info_button) {
			//website button

			trackButtonOrder(2, count);

			
			if (atLeastOneScan) {
				//if the user has actually scanned something

				if (!infoToggle) {

					if (format.equals("DATA_MATRIX")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Data_Matrix");

					} else if (format.equals("UPC_A")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Universal_Product_Code");

					} else if (format.equals("UPC_E")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Universal_Product_Code");

					} else if (format.equals("CODE_11")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Code_11");

					} else if (format.equals("CODE_39")) 
					{
						wikilink = Html.fromHtml(
								"http://en.wikipedia.org/wiki/Code_39");

					} else if (format.equals("CODE_93")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Code_93");

					} else if (format.equals("CODE_128")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/Code_128");

					} else if (format.equals("EAN_8")) 
					{
						wikilink = Html.fromHtml("http://en.wikipedia.org/wiki/EAN-8");

					} else if (format.equals("EAN_13")) 
					{
						wikilink = Html
								.fromHtml("http://en.wikipedia.org/wiki/EAN-13");

					} else if (format.equals("CODABAR")) 
					{
						wikilink = Html.fromHtml("http://en.wikipedia.org/wiki/Codabar");

					} else if (format.equals("ITF")) 
					{
						wikilink = Html.fromHtml("http://en.wikipedia.org/wiki/ITF-14");

					} else if (format.equals("QR_CODE")) 
					{
						wikilink = Html.fromHtml("http://en.wikipedia.org/wiki/QR_code");

					}
					
					else if (format.equals("RSS_14")) 
					{
						wikilink = Html.fromHtml("http://en.wikipedia.org/wiki/RSS_14");

					}
					
					else 
					{
						// no page for any other format
						wikilink = Html.fromHtml("No page found");
						
					} 
			
					contentTxt.setText(Html
								.fromHtml("<strong>Detected format:</strong> "
										+ format));
					ccontentTxt.setText(Html
								.fromHtml("<strong>Wiki:</strong><br />"
										+ wikilink));
							
					//a boolean that we'll use to set everything back to pre-click state
					//when the button is clicked again
					website_info.setText("Return");
					infoToggle = true;
				} else {
					contentTxt.setText(scanData);
					ccontentTxt.setText(cleanscanData);
					website_info.setText("About Barcode");
					infoToggle = false;
				}
			} else {
				//if user clicked info button before scan
				Toast toast = Toast.makeText(getApplicationContext(),
						"No barcode scanned", Toast.LENGTH_SHORT);
				toast.show();

			}
		}

	}

}
