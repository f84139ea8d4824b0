/*
 * Lets the user pick a facility category and then a region on a map, and hands both to Main.
 * onCreate binds the region buttons, the category buttons and the two map panels, then preselects
 * the category given by the area_code extra. Choosing a category (btn_listener) swaps the map
 * image, relabels two region buttons and resets selectCode1 and selecttionArea from the parallel
 * tables. Choosing a region sets selecttionArea and calls setOK at once. setOK turns the category
 * held in select_btn into a menu key and type, starts Main and finishes this screen.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class mshipSelectArea extends Activity {
	Button seoul1, seoul2;
	Button button1, button2, button3, button4, button5, button6, button7;
	LinearLayout main1, main3;
	Button btnGolf, btnPublic, btnGolftel, btnCondo, btnSki, btnWaterpark, btnFitness, btnHome;
	Button btnOK;
	TextView tvInfo, tvInfo3;
	private Button[] arr_btn;
	/**
	 * Map background for each category index, parallel to arr_btn and arr_btn_set; index 0 is
	 * never read because arr_btn[0] is null and every loop starts at 1.
	 */
	private int[] arr_map = {R.drawable.korea_all, R.drawable.korea_all, R.drawable.korea_all, R.drawable.korea_condo_all, R.drawable.korea_condo_all, R.drawable.korea_condo_all,  R.drawable.korea_condo_all,  R.drawable.seoul_all};
	/**
	 * Per category: the labels for button1 and button7, the map code copied into selectCode1, and
	 * the starting area. Code "01" makes the region listeners show the korea_N maps; any other
	 * code makes them show the korea_condo_N maps. Index 0 is null and is never read, since loops
	 * begin at 1.
	 */
	private String[][] arr_btn_set = {
			null,
			{"경기남부권", "경기북부권", "01", "0"},
			{"경기남부권", "경기북부권", "01", "0"},
			{"        ", "    중부권  ", "02", "0"},
			{"        ", "    중부권  ", "02", "0"},
			{"        ", "    중부권  ", "02", "0"},
			{"        ", "    중부권  ", "02", "0"},
			{"", "", "03", "0"}
			};		
	/**
	 * Area string that setOK sends as "area"; it stays "0" until a region is tapped, and a
	 * category click resets it to the table value.
	 */
	String selecttionArea = "0";
	String selectCode1 = "01";
	/**
	 * Category button chosen last, compared by reference in setOK and mKorea7Listener; it stays
	 * null if no category was chosen, and setOK then treats it like golf (menu1, type 1).
	 */
	View select_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshipselectarea);
        
        main1 = (LinearLayout) findViewById(R.id.main1);
        main3 = (LinearLayout) findViewById(R.id.main3);
        
        button1 = (Button) findViewById(R.id.korea1);
        button1.setOnClickListener(mKorea1Listener);
        
        button2 = (Button) findViewById(R.id.korea2);
        button2.setOnClickListener(mKorea2Listener);
        
        button3 = (Button) findViewById(R.id.korea3);
        button3.setOnClickListener(mKorea3Listener);
        
        button4 = (Button) findViewById(R.id.korea4);
        button4.setOnClickListener(mKorea4Listener);
        
        button5 = (Button) findViewById(R.id.korea5);
        button5.setOnClickListener(mKorea5Listener);
        
        button6 = (Button) findViewById(R.id.korea6);
        button6.setOnClickListener(mKorea6Listener);
        
        button7 = (Button) findViewById(R.id.korea7);
        button7.setOnClickListener(mKorea7Listener);
        
        seoul1 = (Button) findViewById(R.id.seoul1);
        seoul1.setOnClickListener(mSeoul1Listener);
        
        seoul2 = (Button) findViewById(R.id.seoul2);
        seoul2.setOnClickListener(mSeoul2Listener);
        
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(mOKListener);
        
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo3 = (TextView) findViewById(R.id.tvInfo3);
        btnGolf = (Button) findViewById(R.id.btnGolf);
        btnPublic = (Button) findViewById(R.id.btnPublic);
        btnGolftel = (Button) findViewById(R.id.btnGolftel);
        btnCondo = (Button) findViewById(R.id.btnCondo);
        btnSki = (Button) findViewById(R.id.btnSki);
        btnWaterpark = (Button) findViewById(R.id.btnWaterpark);
        btnFitness = (Button) findViewById(R.id.btnFitness);
        
        btnHome = (Button) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(mHomeListener);
        
        // Index i here matches index i in arr_map, in arr_btn_set and in the area_code extra; slot
        // 0 is null so that the codes start at 1.
        arr_btn = new Button[]{ null, btnGolf, btnPublic, btnGolftel, btnCondo, btnSki,  btnWaterpark, btnFitness };
        
        Intent intent = getIntent();
        // getInt yields 0 when the key is absent, as when the tab host starts this screen with
        // only a "key" extra; no loop index then matches, so no category is preselected.
        int area_code = intent.getExtras().getInt("area_code");
        
        for(int i=1; i<arr_btn.length; i++){
        	arr_btn[i].setOnClickListener(btn_listener);
        	// For example, area_code 7 selects btnFitness: main1 is hidden, main3 is shown and
        	// selectCode1 becomes "03". Unlike btn_listener, this branch leaves the backgrounds of
        	// the other category buttons as the layout set them.
        	if(area_code == i){
        		select_btn = arr_btn[i];
        		if(select_btn == btnFitness){
        			main1.setVisibility(View.GONE);
        			main3.setVisibility(View.VISIBLE);
        			
        		}else{
        			main1.setVisibility(View.VISIBLE);
        			main3.setVisibility(View.GONE);
        		}
        		button1.setText(arr_btn_set[i][0]);
    			button7.setText(arr_btn_set[i][1]);
    			selectCode1 = arr_btn_set[i][2];
    			selecttionArea = arr_btn_set[i][3];	            	
            	main1.setBackgroundResource(arr_map[i]);
            	arr_btn[i].setBackgroundResource(R.drawable.btn_on);    			
        	}
        }
        
        
    }
    
    
	/**
	 * Records the clicked button in select_btn and shows main3 only for fitness. It then walks
	 * every category, so the clicked one gets btn_on plus its labels, code, area and map, and each
	 * other one gets btn_off. Choosing a category does not start Main; a region must be tapped
	 * next or OK pressed.
	 */
	private View.OnClickListener btn_listener = new View.OnClickListener(){
        public void onClick(View v){
        	select_btn = v;
    		if(v == btnFitness){
    			main1.setVisibility(View.GONE);
    			main3.setVisibility(View.VISIBLE);
    			
    		}else{
    			main1.setVisibility(View.VISIBLE);
    			main3.setVisibility(View.GONE);
    		}
        	for(int i=1; i<arr_btn.length; i++){
        		if(v == arr_btn[i]){
        			button1.setText(arr_btn_set[i][0]);
        			button7.setText(arr_btn_set[i][1]);
        			selectCode1 = arr_btn_set[i][2];
        			selecttionArea = arr_btn_set[i][3];	            	
	            	arr_btn[i].setBackgroundResource(R.drawable.btn_on);
	            	main1.setBackgroundResource(arr_map[i]);
	            	
        		}else{
        			arr_btn[i].setBackgroundResource(R.drawable.btn_off);
        		}	        		
        	}
        }
    };
    /**
     * Opens mshipHome1 and finishes this screen, so it is not left on the back stack.
     */
    private View.OnClickListener mHomeListener = new View.OnClickListener(){
        public void onClick(View v){
	        Intent intent = new Intent(mshipSelectArea.this, mshipHome1.class);	        
	        startActivity(intent);       
	        finish();
        }
    };
    /**
     * Pattern shared by mKorea1 to mKorea6: choose the general or the condo map by selectCode1,
     * store the region number as selecttionArea, then call setOK, which leaves this screen
     * immediately.
     */
    private View.OnClickListener mKorea1Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_1);
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_1);
        	}
        	selecttionArea = "1";
        	setOK();
        }
    };
    private View.OnClickListener mKorea2Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_2);	
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_2);
        	}
        	selecttionArea = "2";
        	setOK();
        }
    };
    private View.OnClickListener mKorea3Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_3);	
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_3);
        	}
        	selecttionArea = "3";
        	setOK();
        }
    };
    private View.OnClickListener mKorea4Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_4);	
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_4);
        	}
        	selecttionArea = "4";
        	setOK();
        }
    };
    private View.OnClickListener mKorea5Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_5);	
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_5);
        	}
        	selecttionArea = "5";
        	setOK();
        }
    };
    private View.OnClickListener mKorea6Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_6);	
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_6);
        	}
        	selecttionArea = "6";
        	setOK();
        }
    };
    /**
     * When selectCode1 is "01" this button sends "7". With any other code it shows the condo
     * region 1 map and sends "78" if water park is the chosen category, otherwise "1".
     */
    private View.OnClickListener mKorea7Listener = new View.OnClickListener(){
        public void onClick(View v){
        	if(selectCode1.equals("01")){
        		main1.setBackgroundResource(R.drawable.korea_7);
        		selecttionArea = "7";
        	}else{
        		main1.setBackgroundResource(R.drawable.korea_condo_1);
        		if(select_btn  == btnWaterpark) {
        			selecttionArea = "78";
        		}else{
        			selecttionArea = "1";
        		}
        	}        	
        	setOK();
        }
    };
    
    /**
     * The Seoul region buttons draw on main3, the panel shown for the fitness category, and send
     * "1" or "2".
     */
    private View.OnClickListener mSeoul1Listener = new View.OnClickListener(){
        public void onClick(View v){
        	main3.setBackgroundResource(R.drawable.seoul_1);
        	selecttionArea = "1";
        	setOK();
        }
    };
    private View.OnClickListener mSeoul2Listener = new View.OnClickListener(){
        public void onClick(View v){
        	main3.setBackgroundResource(R.drawable.seoul_2);
        	selecttionArea = "2";
        	setOK();
        }
    };
    
    /**
     * Sends the category and area currently held, for example the "0" area that a category click
     * sets before any region is tapped.
     */
    private View.OnClickListener mOKListener = new View.OnClickListener(){
        public void onClick(View v){
        	setOK();
        }
    };
    
    /**
     * Builds the result for Main from select_btn and selecttionArea. The checks run in order with
     * fitness first and golf as the fallback, so a null select_btn also gives key menu1 and type
     * 1. Pairs share a key and differ by type: ski 2 and water park 1 under menu8, golftel 2 and
     * condo 1 under menu9, public 2 and golf 1 under menu1. Fitness is menu7 with type 0.
     */
    private void setOK(){
    	Intent intent = new Intent(this, Main.class);
    	// CLEAR_TOP reuses an existing Main in the task and removes the activities above it,
    	// instead of stacking a new Main.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	Bundle put_data = new Bundle();
    	String key = "";
    	int type = 0;
    	if(select_btn == btnFitness){
    		key = "menu7";
    	}else if(select_btn == btnSki){
    		key = "menu8";
    		type = 2;
    	}else if(select_btn == btnWaterpark){
    		key = "menu8";
    		type = 1;
    	}else if(select_btn == btnGolftel){
    		key = "menu9";
    		type = 2;
    	}else if(select_btn == btnCondo){
    		key = "menu9";
    		type = 1;
    	}else if(select_btn == btnPublic){
    		key = "menu1";
    		type = 2;
    	}else{
    		key = "menu1";
    		type = 1;
    	}
    	
    	put_data.putString("key", key);
    	put_data.putString("area", selecttionArea);
    	put_data.putInt("type", type);    	
    	intent.putExtras(put_data);
    	startActivity(intent);
    	finish();
    }    

}
