/*
 * Shows a list of entries for one of several categories, optionally narrowed by an
 * initial-character filter, and fetches each list off the main thread. The category code inqGubun
 * and the filter string Data are shared fields. onCreate sets them from the launching intent, the
 * click handler changes them, and getNewList and its background runnable read them. Each load
 * shows a progress dialog, fetches through RuleParser on a worker thread, then posts back to the
 * main thread to install a new RuleListAdapter. Category 6 skips the list and opens mshipanote
 * instead.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class mshiprule extends Layout_base implements View.OnClickListener {
	ListView myListview;
	private Button btRule, btDic, btEtiquette, btFamous, btSaying;
	private Button btAnote;
	
	private Button btChar1, btChar2, btChar3, btChar4, btChar5, btChar6, btChar7, btChar8, btChar9,
				btChar10, btChar11, btChar12, btChar13, btChar14;
	LinearLayout layoutChar;
	
	
	
	/**
	 * Passed to the RuleParser constructor in onCreate.
	 */
	String key1 = "YOUR_API_KEY";
	RuleParser rulePaser;
	/**
	 * Written by the worker thread and read by updateNewList on the main thread; the handler post
	 * comes after the write, so the read sees the new list.
	 */
	ArrayList<XmlDataRule> m_xmlData;
	RuleListAdapter adapter;
	/**
	 * Current filter text; onCreate replaces this starting value before the first load, and each
	 * character button replaces it with its own label.
	 */
	String Data = "rule";
	int count = 6;
	/**
	 * Category code: 1 to 5 match the five tab buttons and 6 opens mshipanote; 3, 4 and 5 use the
	 * saying fetch, all others the rule fetch.
	 */
	int inqGubun = 1;
	String selTab;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshiprule);
        
        myListview = (ListView)findViewById(R.id.myListview);
        btRule = (Button)findViewById(R.id.btRule);
        btDic = (Button)findViewById(R.id.btDic); 
        btEtiquette = (Button)findViewById(R.id.btEtiquette);
        btFamous = (Button)findViewById(R.id.btFamous);
        btSaying = (Button)findViewById(R.id.btSaying);
        
        btAnote = (Button)findViewById(R.id.btAnote);
        
        layoutChar = (LinearLayout)findViewById(R.id.layoutChar);
        btChar1 = (Button)findViewById(R.id.btChar1);
        btChar2 = (Button)findViewById(R.id.btChar2);
        btChar3 = (Button)findViewById(R.id.btChar3);
        btChar4 = (Button)findViewById(R.id.btChar4);
        btChar5 = (Button)findViewById(R.id.btChar5);
        
        btChar6 = (Button)findViewById(R.id.btChar6);
        btChar7 = (Button)findViewById(R.id.btChar7);
        btChar8 = (Button)findViewById(R.id.btChar8);
        btChar9 = (Button)findViewById(R.id.btChar9);
        btChar10 = (Button)findViewById(R.id.btChar10);
        
        btChar11 = (Button)findViewById(R.id.btChar11);
        btChar12 = (Button)findViewById(R.id.btChar12);
        btChar13 = (Button)findViewById(R.id.btChar13);
        btChar14 = (Button)findViewById(R.id.btChar14);
        
        
        btRule.setOnClickListener(this);
        btDic.setOnClickListener(this);
        btEtiquette.setOnClickListener(this);
        btFamous.setOnClickListener(this);
        btSaying.setOnClickListener(this);
        
        btAnote.setOnClickListener(this);
        
        btChar1.setOnClickListener(this);
        btChar2.setOnClickListener(this);
        btChar3.setOnClickListener(this);
        btChar4.setOnClickListener(this);
        btChar5.setOnClickListener(this);
        
        btChar6.setOnClickListener(this);
        btChar7.setOnClickListener(this);
        btChar8.setOnClickListener(this);
        btChar9.setOnClickListener(this);
        btChar10.setOnClickListener(this);
        
        btChar11.setOnClickListener(this);
        btChar12.setOnClickListener(this);
        btChar13.setOnClickListener(this);
        btChar14.setOnClickListener(this);
        
        rulePaser = new RuleParser(key1);
        
        Intent intent = getIntent();
		// The launching intent must carry extras holding a string under "key", or this line
		// throws; any unrecognised value falls to category 1 below.
		selTab = intent.getExtras().getString("key") ;// 선택 탭
		
		if (selTab.equals("rule")) {     		// 규정
			inqGubun = 1;
		} else if (selTab.equals("dic")) { 	// 사전
			inqGubun = 2;
		} else if (selTab.equals("etiquette")) { 	// 에티켓
			inqGubun = 3;
		} else if (selTab.equals("famous")) {
			inqGubun = 4;
		} else if (selTab.equals("saying")) { 	// 속담
			inqGubun = 5;
		} else if (selTab.equals("anote")) {
			inqGubun = 6;
		} else {
			inqGubun = 1;
		}
		
		
		// Sets the first filter string; the next line lights the tab for the category, where codes
		// 3 and 6 both land on btEtiquette.
		Data = "ㄱ";
		(inqGubun == 1 ? btRule : inqGubun == 2 ? btDic : inqGubun == 4 ? btFamous : inqGubun == 5 ? btSaying : btEtiquette).setBackgroundResource(R.drawable.btn_on);
		
		getNewList(Data, inqGubun);
	}
	
	
	
	
	/**
	 * Character buttons and tab buttons are handled in separate checks, so a character click keeps
	 * the current category and a tab click keeps the current filter; for example, picking btDic
	 * after a character button reloads category 2 with that character.
	 */
	public void onClick(View v) {
		if (v == btChar1 || v == btChar2 || v == btChar3 || v == btChar4 || v == btChar5 ||
				v == btChar6 || v == btChar7 || v == btChar8 || v == btChar9 || v == btChar10 ||
				v == btChar11 || v == btChar12 || v == btChar13 || v == btChar14) {
			if (v == btChar1) Data = btChar1.getText().toString();
			if (v == btChar2) Data = btChar2.getText().toString();
			if (v == btChar3) Data = btChar3.getText().toString();
			if (v == btChar4) Data = btChar4.getText().toString();
			if (v == btChar5) Data = btChar5.getText().toString();
			
			if (v == btChar6) Data = btChar6.getText().toString();
			if (v == btChar7) Data = btChar7.getText().toString();
			if (v == btChar8) Data = btChar8.getText().toString();
			if (v == btChar9) Data = btChar9.getText().toString();
			if (v == btChar10) Data = btChar10.getText().toString();
			
			if (v == btChar11) Data = btChar11.getText().toString();
			if (v == btChar12) Data = btChar12.getText().toString();
			if (v == btChar13) Data = btChar13.getText().toString();
			if (v == btChar14) Data = btChar14.getText().toString();
			
			// Reloads with the new filter under the unchanged category.
			getNewList(Data, inqGubun);
		}
		
		// Clears all five tab highlights so only the clicked tab is lit after the chain below;
		// btAnote is not part of this reset, so its click leaves the previous highlight in place.
		if (v == btRule || v == btDic || v == btEtiquette || v == btFamous || v == btSaying) {
			btRule.setBackgroundResource(R.drawable.btn_off);
			btDic.setBackgroundResource(R.drawable.btn_off);
			btEtiquette.setBackgroundResource(R.drawable.btn_off);
			btFamous.setBackgroundResource(R.drawable.btn_off);
			btSaying.setBackgroundResource(R.drawable.btn_off);
		}
		
		if (v == btRule) {
			inqGubun = 1;
			getNewList(Data, inqGubun);
			btRule.setBackgroundResource(R.drawable.btn_on);
		} else if (v == btDic) {
			inqGubun = 2;
			getNewList(Data, inqGubun);
			btDic.setBackgroundResource(R.drawable.btn_on);
		} else if (v == btEtiquette) {
			inqGubun = 3;
			getNewList(Data, inqGubun);
			btEtiquette.setBackgroundResource(R.drawable.btn_on);
		} else if (v == btFamous) {
			inqGubun = 4;
			getNewList(Data, inqGubun);
			btFamous.setBackgroundResource(R.drawable.btn_on);
		} else if (v == btSaying) {
			inqGubun = 5;
			getNewList(Data, inqGubun);
			btSaying.setBackgroundResource(R.drawable.btn_on);
		} else if (v == btAnote) {
			// With category 6, getNewList opens mshipanote instead of loading a list, and inqGubun
			// stays 6 afterwards.
			inqGubun = 6;
			getNewList(Data, inqGubun);
		}
	}

	
	
	/**
	 * The fetch reads the fields Data and inqGubun rather than these arguments, so callers set
	 * those fields first; every call in this class passes those same fields.
	 */
	public void getNewList(String searchTxt, int NumberOfList) {
		// The character filter row is visible only for categories 1 and 2.
		if (inqGubun == 1 || inqGubun == 2) {
			layoutChar.setVisibility(View.VISIBLE);
		} else {
			layoutChar.setVisibility(View.GONE);
		}
		
		
		
		
		if (inqGubun == 6) {
			// Passes three empty strings under "key" to mshipanote.
			String[] StringArrayData = { "", "", "" };
			Intent intent = new Intent(mshiprule.this, mshipanote.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key", StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);
		} else {
			// The dialog is cleared either by updateNewList on success or by the catch in the
			// runnable on failure.
			showDialog(PROGRESS_DIALOG);
			Thread thread = new Thread(null, getNewListRunnable);
			thread.start();
		}
	}


/**
 * Built as the activity is constructed on the main thread, so posted runnables run there, where
 * views may be changed.
 */
private Handler handler = new Handler();
private Runnable getNewListRunnable = new Runnable() {
	public void run() {
		try {
			// Runs on the worker thread and picks the saying fetch for categories 3, 4 and 5, the
			// rule fetch otherwise, always with the current Data.
			if (inqGubun != 3 && inqGubun != 4 && inqGubun != 5) {
				m_xmlData = rulePaser.GetXmlDataRule(Data, inqGubun);
			} else {
				m_xmlData = rulePaser.GetXmlDataSaying(Data, inqGubun);
			}
			
			// Views must not be touched from the worker thread, so installing the adapter goes
			// through the handler.
			handler.post(updateNewList);
		} catch (Exception e) {
			Log.e("getNewListRunnable", e.toString());
			// On failure only the dialog is removed; m_xmlData and the list keep their previous
			// contents.
			runOnUiThread(new Runnable() { public void run() { removeDialog(PROGRESS_DIALOG); } });
		}
	}
};
private Runnable updateNewList = new Runnable() {
    public void run() {
    	// Each load builds a fresh adapter over the new list instead of updating the old one.
    	adapter = new RuleListAdapter(mshiprule.this, R.layout.mshiprulelist, m_xmlData);
    	myListview.setAdapter(adapter);
    	// progressDialog is inherited from Layout_base; when it is null, the dialog is neither
    	// dismissed nor removed here.
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    		removeDialog(PROGRESS_DIALOG);
    	}
    }
};

}
