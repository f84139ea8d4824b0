/*
 * A membership trade request form: it gathers a chosen membership, a category, two type codes, a
 * price, the applicant's name and phone, and a time range, then sends them all as query parameters
 * of one HTTP GET. The chosen membership comes either from the launching intent's string array
 * under "key" or from the member picker activity, which the member button starts and whose answer
 * returns through onActivityResult. The category lives in checkMember. It decides which list or
 * selection field receives an incoming choice, and it supplies the TRADE_CODE1 value that is sent.
 * The radio handlers write type codes into fields that the send handler reads later.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class mshipMeme extends Layout_base implements AdapterView.OnItemSelectedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Base endpoint; the encoded query string built in onClick is appended to it directly,
	 * starting with "?".
	 */
	private static final String URL = "http://www.golfcondo.example/app/a_main_meme_de_ok.asp"; 
	/**
	 * Static, so it is shared by all instances; it is rebuilt from checkMember before each send,
	 * e.g. checkMember 2 gives "02".
	 */
	private static String v_code1="01";
	
	TextView selection, selectionName; 
	EditText trade_price, trade_name, trade_tel, trade_time, trade_time_to;

	String[] items={"가야","가평베네스트","강남300","강촌"}, items_idx={"001가야","002가평베네스트","003강남300","004강촌"};
    RadioGroup memberType, type1, type2;
    /**
     * Category code 1, 2 or 3, set by the memberType radios or by the two-character prefix of an
     * incoming id; it is 1 when the activity starts without extras.
     */
    int checkMember;
    
    private String URL_temp="", URL_encode="";
    String selectData;
    private String selectionGolf="",selectionCondo="",selectionFitness="";
    /**
     * The en_ fields hold raw values that onClick encodes into the query. Any that no shown method
     * assigns are sent as empty parameters.
     */
    private  String en_TRADE_SUBJ_g= "013기흥", en_TRADE_CODE3="";
	private  String en_TRADE_TYPE1="", en_TRADE_TYPE2="", en_TRADE_PRICE="",  en_TRADE_NAME="";
	private  String en_TRADE_TEL="",  en_TRADE_MAIL="";
	private  String en_TRADE_CNAME="",  en_TRADE_CDVS="";
	private  String en_TRADE_CPST="",  en_TRADE_TIME="", en_TRADE_TIME_TO="";
	private  String en_TRADE_REMARK="";
    private Button btnmember, btnsend, btnseoul;
    /**
     * Becomes true when the activity was opened with extras.
     */
    private Boolean linkYN=false;
    
	/**
	 * Each category has two parallel lists: the plain list holds the name, and the "1" list holds
	 * the id (without its prefix) joined to the name.
	 */
	ArrayList <String> m_xmlDataGolf = new ArrayList <String>();
	ArrayList <String> m_xmlDataGolf1 = new ArrayList <String>();
	ArrayList <String> m_xmlDataCondo = new ArrayList <String>();
	ArrayList <String> m_xmlDataCondo1 = new ArrayList <String>();
	ArrayList <String> m_xmlDataFitness = new ArrayList <String>();
	ArrayList <String> m_xmlDataFitness1 = new ArrayList <String>();
	
    private final int GET_CODE = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshipmeme);
		
		selection = (TextView) findViewById(R.id.selection);
		selectionName = (TextView) findViewById(R.id.selectionName);
		trade_price = (EditText) findViewById(R.id.trade_price);
		trade_name = (EditText) findViewById(R.id.trade_name);
		trade_tel = (EditText) findViewById(R.id.trade_tel);
		trade_time = (EditText) findViewById(R.id.trade_time);
		trade_time_to = (EditText) findViewById(R.id.trade_time_to);
		
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		
		// Expects at least two entries, with entry 0 at least two characters long, or indexing
		// throws. Example: ["01123", "Name"] adds "Name" and "123Name" to the golf lists, sets
		// checkMember to 1 and shows "123Name". An unknown prefix leaves checkMember at its
		// default 0.
		if(myBundle!=null) {
			linkYN=true;
			String[] StringArrayData = myBundle.getStringArray("key");

			String stringCusId = StringArrayData[0];
			if(stringCusId.substring(0, 2).equals("01")) {
				m_xmlDataGolf.add(StringArrayData[1]);
				m_xmlDataGolf1.add(stringCusId.substring(2)+StringArrayData[1]);
				checkMember=1;
			} else if (stringCusId.substring(0, 2).equals("02")) {
				m_xmlDataCondo.add(StringArrayData[1]);
				m_xmlDataCondo1.add(stringCusId.substring(2)+StringArrayData[1]);
				checkMember=2;
			} else if (stringCusId.substring(0, 2).equals("03")) {
				m_xmlDataFitness.add(StringArrayData[1]);
				m_xmlDataFitness1.add(stringCusId.substring(2)+StringArrayData[1]);
				checkMember=3;
			}
			selection.setText(stringCusId.substring(2)+StringArrayData[1]);
			selectionName.setText(StringArrayData[1]);
			
		} else {
			checkMember=1;
		}
		
		selection = (TextView) findViewById(R.id.selection);
		
		memberType = (RadioGroup) findViewById(R.id.memberType);
		type1 = (RadioGroup) findViewById(R.id.type1);
		type2 = (RadioGroup) findViewById(R.id.type2);
		btnmember = (Button) findViewById(R.id.btnMember);
		btnsend = (Button) findViewById(R.id.btnSend);
		btnseoul = (Button) findViewById(R.id.btnSeoul);
		
        // Prefills the phone field with the line number that TelephonyManager reports; the user
        // can still edit it.
        TelephonyManager telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephony.getLine1Number();

        trade_tel.setText(phoneNumber);
        
        memberType.setOnCheckedChangeListener(this);
        type1.setOnCheckedChangeListener(this);
        type2.setOnCheckedChangeListener(this);
        
        btnmember.setOnClickListener(this);
    	btnsend.setOnClickListener(this);
    	btnseoul.setOnClickListener(this);
    	
	}

	/**
	 * Position indexes the "1" list of the current category, so a position past that list's size
	 * throws.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		
		if(checkMember == 1){
			selection.setText(m_xmlDataGolf1.get(position));
			selectionGolf=m_xmlDataGolf1.get(position);
		} else if(checkMember == 2){
			selection.setText(m_xmlDataCondo1.get(position));
			selectionCondo=m_xmlDataCondo1.get(position);
		} else if(checkMember == 3){
			selection.setText(m_xmlDataFitness1.get(position));
			selectionFitness=m_xmlDataFitness1.get(position);
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		selection.setText("");
	}
	
	public void onClick(View v) {
			// Sends only the category code in slot 0 (slot 1 stays null); the picker's answer
			// arrives in onActivityResult under GET_CODE.
			if(v == btnmember) {
            	String[] StringArrayData = new String[2];
            	StringArrayData[0] = "0" + Integer.toString(this.checkMember);
            	Intent intent = new Intent(mshipMeme.this, mshipMember.class);
            	Bundle myBundle = new Bundle();

            	myBundle.putStringArray("key", StringArrayData);
            	intent.putExtras(myBundle);
            	startActivityForResult(intent, GET_CODE);
			}
			
			if(v == btnsend) {
				v_code1 = "0"+Integer.toString(this.checkMember);
			
				// The subject sent is whatever the selection view currently shows, whether that
				// came from extras, the picker or onItemSelected.
				en_TRADE_SUBJ_g = selection.getText().toString();
				
				en_TRADE_PRICE = trade_price.getText().toString();
				en_TRADE_NAME = trade_name.getText().toString();
				en_TRADE_TEL = trade_tel.getText().toString();
				en_TRADE_TIME = trade_time.getText().toString();
				en_TRADE_TIME_TO = trade_time_to.getText().toString();

				
				// Checks name first, then phone, and shows only the first missing one; price and
				// times are not checked.
				if(en_TRADE_NAME.equals("")) {
					showDialog(this, "확인", "신청인 이름을 입력해 주세요!");
				} else if(en_TRADE_TEL.equals("")) {
					showDialog(this, "확인", "연락처를 입력해 주세요!");
				} else {
					try{
						// Each value is URL-encoded as EUC-KR and appended in a fixed order. If
						// the charset is unsupported, the stack trace is printed and the request
						// goes out with the parameters built so far.
						URL_temp="?";
						URL_temp=URL_temp + "TRADE_CODE1=" + URLEncoder.encode(v_code1, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_SUBJ_g=" +  URLEncoder.encode(en_TRADE_SUBJ_g, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_CODE3=" + URLEncoder.encode(en_TRADE_CODE3, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_TYPE1=" + URLEncoder.encode(en_TRADE_TYPE1, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_TYPE2=" + URLEncoder.encode(en_TRADE_TYPE2, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_PRICE=" + URLEncoder.encode(en_TRADE_PRICE, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_NAME=" + URLEncoder.encode(en_TRADE_NAME, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_TEL=" + URLEncoder.encode(en_TRADE_TEL, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_MAIL=" + URLEncoder.encode(en_TRADE_MAIL, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_CNAME=" + URLEncoder.encode(en_TRADE_CNAME, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_CDVS=" +  URLEncoder.encode(en_TRADE_CDVS, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_CPST=" + URLEncoder.encode(en_TRADE_CPST, "EUC_KR");
						// Both times are joined into one value, e.g. "10" and "12" become "10 ~
						// 12", which encodes to "10+%7E+12".
						URL_temp=URL_temp + "&" + "TRADE_TIME=" + URLEncoder.encode(en_TRADE_TIME + " ~ " + en_TRADE_TIME_TO, "EUC_KR");
						URL_temp=URL_temp + "&" + "TRADE_REMARK=" + URLEncoder.encode(en_TRADE_REMARK, "EUC_KR");

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
					URL_encode = URL + URL_temp;
							
					try {
						// The decoded response is discarded. Success is assumed whenever no
						// exception is thrown, and the inputs are cleared only then, so a failed
						// send keeps them for a retry.
						http2str(this, URL_encode);
						showDialog(this, "접수", "매매신청이 접수되었습니다.");
						
			    		trade_price.setText("");
			    		trade_name.setText("");
			    		trade_tel.setText("");
			    		trade_time.setText("");
			    		trade_time_to.setText("");
						
					} catch (Exception e) {
						showDialog(this, "에러", "읽고 쓰기 실패");
					}	

				}
			}
			
			if(v == btnseoul){
				String toDial = "tel:025550100";
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(toDial)));
			}
	}

	/**
	 * One handler serves all three groups and tells them apart by checkedId alone; ids not listed
	 * are ignored. Changing the category does not clear the current selection.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch(checkedId){
			case R.id.memberType1: this.checkMember=1;
								break;
			case R.id.memberType2: this.checkMember=2;
								break;
			case R.id.memberType3: this.checkMember=3;
								break;
			case R.id.type11: this.en_TRADE_TYPE1="1";
								break;
			case R.id.type12: this.en_TRADE_TYPE1="2";
								break;
			case R.id.type21: this.en_TRADE_TYPE2="1";
								break;
			case R.id.type22: this.en_TRADE_TYPE2="2";
								break;
		}

	}
	
	/**
	 * Decodes the whole response body as MS949.
	 */
	private static String http2str(Context context, String path) throws Exception
	{	
		byte[] w = http2data(context, path);
		return new String(w, "MS949");
	}
 
	/**
	 * Reads the body in 1024-byte chunks into memory and returns all bytes; on any failure it
	 * releases what was opened and rethrows.
	 */
	public static byte[] http2data(Context context, String path)
    throws Exception
	{
		byte[] w = new byte[1024];
		HttpURLConnection c = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;

		try {
			URL url = new URL(path);
			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.connect();
			in = c.getInputStream();
			out = new ByteArrayOutputStream();

			while (true) {
				int size = in.read(w);
				// read returns -1 at end of stream; with a non-empty buffer it does not return 0,
				// so this ends the loop at the end.
				if (size <= 0) break;
				out.write(w, 0, size);
			}
			out.close();
			in.close();
			c.disconnect();
			return out.toByteArray();
			} catch (Exception e) {
				try {
					if (c != null) c.disconnect();
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (Exception e2) {}

				throw e;
		}
	}
	
	/**
	 * The OK button only sets the activity's result to RESULT_OK; it neither finishes the activity
	 * nor changes the form.
	 */
	private static void showDialog(final Activity activity, String title, String text) {

        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle(title);
        ad.setMessage(text);

        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            	
            	activity.setResult(RESULT_OK);
            	
            }
        });
        
        
        ad.create();
        ad.show();
	}
	
	/**
	 * The picker must return a string array under "key", with the display name in slot 0 and the
	 * id text in slot 1. The id is stored in the selection field of the current checkMember
	 * category.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == GET_CODE) {
			if(resultCode != RESULT_CANCELED){
				if(data != null){
					String[] StringArrayData = data.getExtras().getStringArray("key");
					selectionName.setText(StringArrayData[0]);
					selection.setText(StringArrayData[1]);
					selectData = StringArrayData[1];
					if(checkMember == 1){
						selectionGolf=selectData;
					} else if(checkMember == 2){
						selectionCondo=selectData;
					} else if(checkMember == 3){
						selectionFitness=selectData;
					}
				}
			}
		}
	}
}
