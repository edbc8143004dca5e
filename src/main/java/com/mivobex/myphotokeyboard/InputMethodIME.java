package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivobex.myphotokeyboard.adapter.EmojiDataAdapter;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Map;

/**
 * The annotation turns off lint's API-level warnings for the whole class, so a call that needs a
 * newer platform than the minimum gets no warning anywhere in this file.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService
    implements KeyboardView.OnKeyboardActionListener,HandShakeListener {
    
    private static final String TAG = "InputMethodServiceSimpleIME";
    /**
     * Static, so every instance of this class shares one value, and it stays set until something
     * assigns it again.
     */
    public static InputMethodService ims=null;
	public boolean tmpShowSuggestion=true;
   public ArrayList<String> errmsg1=null;
    /**
     * These statics are shared by every instance of the class, not kept per service.
     */
    static ArrayList<String> tempTemplateList;
    static boolean isTempPreviceDontShow=true;
    static String templateString="";

    private MyKeypadView keyboard;
    
    private boolean mCompletionOn;
    
    boolean setClick=false;
		private SetVibrateCompact mVibrator;
    
	 private MyKeyboardControlView kv;
	 ImageLoader imageLoader; 
	RelativeLayout Text_options_pad;
	private RelativeLayout templateLayout;
	private RelativeLayout r2;
	ListView lvTemplate;
	    HorizontalListView hlist;
	    TemplatesAdapter templateAdapter;
	    ImageButton ibtnDelete;

	    
	       private Map<Keyboard.Key,View> mMiniKeyboardCache;
	        private CompletionInfo[] mCompletions;
	        private AudioManager mAudioManager;
	          private VoiceRecognitionTrigger mVoiceRecognitionTrigger;
	          private RelativeLayout rl;
	          static boolean isTemplateAdded=false;
	    LinearLayout mainMenu,headertext;
View v;
int tmpHieght;
int keybpardHeight=0;
boolean isShiftOnOffbtn=false;
int selectedTheme=0;
private RelativeLayout optionMenus;

EditText searchData;
 LinearLayout langClick,hindLayout;
 LinearLayout keyboardly;
Drawable tempateDrawable,spaceDrawable,deleteDrawable,enterDrawable,
shiftOffDrawable,shiftOnDrawable,emojiDrawable,menuDrawable,searchDrawable,closeDrawable;
SharedPreferences prefs;
SharedPreferences.Editor edit;
GridView emojiGrid=null;
ArrayList<String> wordArrayList=new ArrayList<String>();
ArrayList<String> unicodeArrayList=new ArrayList<String>();
EmojiDataAdapter adapter=null;
boolean isCapsOnOffFlg=false;
boolean isCapital=false;
boolean isNewCapital=false;
boolean isCheckflg=false;
boolean isSwiped=false;

boolean isPopup=false;
boolean isWordsComesFromDelete=false;
boolean isEmojiClick=false;
boolean isPopupOpen=false;
boolean isEditorisOpen=false;
boolean isTemplateOpen=false;
boolean isEmailbox=false;
boolean isVoiceBtnShow=false;
boolean editorisOpen=false;
       
int shiftonoff=0;
int small=0;
ArrayList<String> iconArrayList=new ArrayList<String>();
ArrayList<ImageButton> ibtnArrayList=new ArrayList<ImageButton>();
ListView listview,SelectedLanglist;
private boolean isCaps = false;

/**
 * Pressed images; entry i pairs with entry i of selector below, so both arrays need the same
 * length and order.
 */
private int[] resid = {R.drawable.emoji_presedtheme0,
		R.drawable.flower_presed0,R.drawable.bell_presed0,R.drawable.car_presed0,
		R.drawable.sign_presed0}  ;

/**
 * Unpressed images, in the same order as resid.
 */
private int[] selector = {R.drawable.emoji_unpresedtheme0,
		R.drawable.flower_unpresed0,
R.drawable.bell_unpresed0,R.drawable.car_unpresed0,
R.drawable.sign_unpresed0}  ;
// Key backgrounds, one per theme
private int[] deleteKeys = {R.drawable.btn_back,R.drawable.btn_back1,R.drawable.btn_back2,
		R.drawable.btn_back3,R.drawable.btn_back4,R.drawable.btn_back5,R.drawable.btn_back6,
		R.drawable.btn_back7,R.drawable.btn_back8};
/**
 * deleteKeys, spaceKeys, enterKeys, shiftOffKeys and shiftOnKeys each hold 9 entries, so a theme
 * index from 0 to 8 is valid in all of them. Adding a theme means adding one entry to each of the
 * five arrays at the same position.
 */
private int[] spaceKeys = {R.drawable.btn_space,R.drawable.btn_space1,R.drawable.btn_space2,
		R.drawable.btn_space3,R.drawable.btn_space4,R.drawable.btn_space5,R.drawable.btn_space6,
		R.drawable.btn_space7,R.drawable.btn_space8};
private int[] enterKeys = {R.drawable.btn_enter,R.drawable.btn_enter1,R.drawable.btn_enter2,
		R.drawable.btn_enter3,R.drawable.btn_enter4,R.drawable.btn_enter5,R.drawable.btn_enter6,
		R.drawable.btn_enter7,R.drawable.btn_enter8};
private int[] shiftOffKeys = {R.drawable.btn_shift_off,R.drawable.btn_shift_off1,R.drawable.btn_shift_off2,
		R.drawable.btn_shift_off3,R.drawable.btn_shift_off4,R.drawable.btn_shift_off5,R.drawable.btn_shift_off6,
		R.drawable.btn_shift_off7,R.drawable.btn_shift_off8};
private int[] shiftOnKeys = {R.drawable.btn_shift_on,R.drawable.btn_shift_on1,R.drawable.btn_shift_on2,
		R.drawable.btn_shift_on3,R.drawable.btn_shift_on4,R.drawable.btn_shift_on5,R.drawable.btn_shift_on6,
		R.drawable.btn_shift_on7,R.drawable.btn_shift_on8};
private boolean isEmailAddress=false;
ArrayList<Integer> listinputs=new ArrayList<Integer>();
boolean shakeventflg=false;
String word="";
ArrayList<String> result=null;
private long mKeypressVibrationDuration=-1;
View view_addText;
	// Toggles the option menu: opens it, or closes it and brings the keyboard back
	View.OnClickListener OnClickTheme=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Every click clears these flags, whether it opens or closes the menu.
			isTemplateAdded=false;
			isEmojiClick=false;
			AllUtils.wordExist=true;
			
			// The text options pad is hidden first on both paths, so it is never left showing
			// behind the option menu.
			if(Text_options_pad.getVisibility()==View.VISIBLE)
				Text_options_pad.setVisibility(View.GONE);
			// setClick is true while the option menu is open. It decides whether this click opens
			// or closes the menu.
			if(!setClick)
			{
				addoptionLayout();
				setClick=true;
				isPopupOpen=true;
			}
			else 
					{
						// This runs only when the editor was open. The typing keyboard is put back
						// on kv before the menu is torn down.
						if(isEditorisOpen){
							
							
							SelectQuery();
							 
							
							kv.setKeyboard(keyboard); 
							kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
							
						}
						// Reset before the views are removed, so the next click takes the open
						// path again.
						setClick=false;
						
						optionMenus.setVisibility(View.GONE);
						// Emptying the container means the next open starts from no child views.
						optionMenus.removeAllViews();
						
						keyboardly.setVisibility(View.GONE);
						kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
						kv.setVisibility(View.VISIBLE);
						
						isEditorisOpen=false;
						// ViewGroup.removeView does nothing if emojiGrid is not a child of r2, so
						// this is harmless when the emoji grid was never shown.
						r2.removeView(emojiGrid);
						headertext.setVisibility(View.GONE);
					}
			
			
		}
	};
	
	
	 LinearLayout tmplayout=null;
	
		String suggestedWord;
    
    // Keyboard layouts, indexed by language id
    int[] capsquerty={R.xml.caps_eng_default_querty0,R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty,R.xml.caps_bulgarian_default_querty,


			R.xml.caps_catalan_default_querty,
			R.xml.caps_croatian_default_querty,R.xml.caps_czech_default_querty,R.xml.caps_danish_default_querty13,



			R.xml.caps_dutch_default_querty,R.xml.caps_dutch1_default_querty,
R.xml.caps_french_default_querty,R.xml.caps_finnish_default_querty,
R.xml.caps_georgian_default_querty,
R.xml.caps_german_default_querty,R.xml.caps_greek_default_querty,
R.xml.caps_hebrew_default_querty,
 R.xml.caps_hindi_default_querty,
R.xml.caps_hun_default_querty,
R.xml.caps_indonesian_default_querty,
R.xml.caps_italian_default_querty,
R.xml.caps_japanese_default_querty,
R.xml.caps_korean_default_querty,
R.xml.caps_korean1_default_querty,R.xml.caps_lithu_default_querty,
R.xml.caps_malay_default_querty,R.xml.caps_norwe_default_querty,
R.xml.caps_persian_default_querty,
R.xml.caps_polish_default_querty,
R.xml.caps_portug_default_querty,R.xml.caps_roman_default_querty,
R.xml.caps_russian_default_querty,
R.xml.caps_serbian_default_querty,
R.xml.caps_spanish_default_querty,
R.xml.caps_slovak_default_querty,
R.xml.caps_swedish_default_querty,
R.xml.caps_tagalog_default_querty,
R.xml.caps_thai_default_querty,
R.xml.caps_turkish_default_querty,R.xml.caps_turkishfkey_default_querty,
R.xml.caps_ukrai_default_querty,
R.xml.caps_urdu_default_querty,
R.xml.caps_viet_default_querty,
R.xml.caps_chai1_default_querty,
R.xml.caps_chai2_default_querty,
R.xml.caps_chai3_default_querty
	};
/**
 * Shifted version of capsquerty, entry for entry. Index 13 is the Georgian layout here, as it is
 * there.
 */
int[] capsOnquerty={R.xml.capson_eng_default_querty0,R.xml.capson_eng_default_querty1,
		R.xml.capson_eng_default_querty2,
		R.xml.capson_arabic_default_querty,R.xml.capson_bulgarian_default_querty,

	R.xml.capson_catalan_default_querty,
	R.xml.capson_croatian_default_querty,R.xml.capson_czech_default_querty,
	R.xml.capson_danish_default_querty,R.xml.capson_dutch_default_querty,R.xml.capson_dutch1_default_querty,
R.xml.capson_french_default_querty,R.xml.capson_finnish_default_querty,R.xml.capson_georgian_default_querty,
R.xml.capson_german_default_querty,R.xml.capson_greek_default_querty,
R.xml.capson_hebrew_default_querty,
 R.xml.capson_hindi_default_querty,
R.xml.capson_hun_default_querty,
R.xml.capson_indonesian_default_querty18,
R.xml.capson_italian_default_querty,
R.xml.capson_japanese_default_querty39,
R.xml.capson_korean_default_querty,R.xml.capson_korean1_default_querty,
R.xml.capson_lithu_default_querty,R.xml.capson_malay_default_querty,
R.xml.capson_norwe_default_querty,
R.xml.capson_persian_default_querty,
R.xml.capson_polish_default_querty,
R.xml.capson_portug_default_querty,R.xml.capson_roman_default_querty,
R.xml.capson_russian_default_querty,
R.xml.capson_serbian_default_querty,
R.xml.capson_spanish_default_querty,
R.xml.capson_slovak_default_querty,
R.xml.capson_swedish_default_querty,
R.xml.capson_tagalog_default_querty,
R.xml.capson_thai_default_querty,
R.xml.capson_turkish_default_querty,R.xml.capson_turkishfkey_default_querty,
R.xml.capson_ukrai_default_querty,
R.xml.capson_urdu_default_querty,
R.xml.capson_viet_default_querty,
R.xml.capson_chai1_default_querty,
R.xml.capson_chai2_default_querty,
R.xml.capson_chai3_default_querty
};

/**
 * Entries 13 and 14 both hold the German layout. Index 13 is where the non-3key arrays hold
 * Georgian, so with both entries kept, every later language sits at the same index as in
 * capsquerty. The number at the end of each resource name does not match its array position; the
 * Arabic entry ends in 7 but sits at index 3.
 */
int[] caps3key={R.xml.caps_eng_default_querty3key0,
		R.xml.caps_eng_default_querty3key1,
		R.xml.caps_eng_default_querty3key2,
		R.xml.caps_arabic_default_querty3key7,
		R.xml.caps_bulgarian_default_querty3key4,
		R.xml.caps_catalan_default_querty3key12,
		R.xml.caps_croatian_default_querty3key17,
		R.xml.caps_czech_default_querty3key41,
		R.xml.caps_danish_default_querty3key13,
		R.xml.caps_dutch_default_querty3key23,
		R.xml.caps_dutch1_default_querty3key43,
		R.xml.caps_french_default_querty3key16,
		R.xml.caps_finnish_default_querty3key29,
		R.xml.caps_german_default_querty3key14,
		R.xml.caps_german_default_querty3key14,
		R.xml.caps_greek_default_querty3key3,
		R.xml.caps_hebrew_default_querty3key9,
		R.xml.caps_hindi_default_querty3key8,
		R.xml.caps_hun_default_querty3key21,
		R.xml.caps_indonesian_default_querty3key18,
		R.xml.caps_italian_default_querty3key19,
		R.xml.caps_japanese_default_querty3key39,
		R.xml.caps_korean_default_querty3key11,
		R.xml.caps_korean1_default_querty3key45,
		R.xml.caps_lithu_default_querty3key20,
		R.xml.caps_malay_default_querty3key22,
		R.xml.caps_norwe_default_querty3key24,
		R.xml.caps_persian_default_querty3key34,
		R.xml.caps_polish_default_querty3key25,
		R.xml.caps_portug_default_querty3key26,
		R.xml.caps_roman_default_querty3key27,
		R.xml.caps_russian_default_querty3key5,
		R.xml.caps_serbian_default_querty3key33,
		R.xml.caps_spanish_default_querty3key15,
		R.xml.caps_slovak_default_querty3key28,
		R.xml.caps_swedish_default_querty3key30,
		R.xml.caps_tagalog_default_querty3key31,
		R.xml.caps_thai_default_querty3key35,
		R.xml.caps_turkish_default_querty3key37,
		R.xml.caps_turkishfkey_default_querty3key42,
		R.xml.caps_ukrai_default_querty3key32,
		R.xml.caps_urdu_default_querty3key6,
		R.xml.caps_viet_default_querty3key40,
		R.xml.caps_chai1_default_querty3key36,
		R.xml.caps_chai2_default_querty3key38,
		R.xml.caps_chai3_default_querty3key44};

/**
 * Same order as caps3key, including the German entry repeated at indices 13 and 14.
 */
int[] capsOn3key={R.xml.capson_eng_default_querty3key0,
		R.xml.capson_eng_default_querty3key1,
		R.xml.capson_eng_default_querty3key2,
		R.xml.capson_arabic_default_querty3key7,
		R.xml.capson_bulgarian_default_querty3key4,
		R.xml.capson_catalan_default_querty3key12,
		R.xml.capson_croatian_default_querty3key17,
		R.xml.capson_czech_default_querty3key41,
		R.xml.capson_danish_default_querty3key13,
		R.xml.capson_dutch_default_querty3key23,
		R.xml.capson_dutch1_default_querty3key43,
		R.xml.capson_french_default_querty3key16,
		R.xml.capson_finnish_default_querty3key29,
		R.xml.capson_german_default_querty3key14,
		R.xml.capson_german_default_querty3key14,
		R.xml.capson_greek_default_querty3key3,
		R.xml.capson_hebrew_default_querty3key9,
		R.xml.capson_hindi_default_querty3key8,
		R.xml.capson_hun_default_querty3key21,
		R.xml.capson_indonesian_default_querty3key18,
		R.xml.capson_italian_default_querty3key19,
		R.xml.capson_japanese_default_querty3key39,
		R.xml.capson_korean_default_querty3key11,
		R.xml.capson_korean1_default_querty3key45,
		R.xml.capson_lithu_default_querty3key20,
		R.xml.capson_malay_default_querty3key22,
		R.xml.capson_norwe_default_querty3key24,
		R.xml.capson_persian_default_querty3key34,
		R.xml.capson_polish_default_querty3key25,
		R.xml.capson_portug_default_querty3key26,
		R.xml.capson_roman_default_querty3key27,
		R.xml.capson_russian_default_querty3key5,
		R.xml.capson_serbian_default_querty3key33,
		R.xml.capson_spanish_default_querty3key15,
		R.xml.capson_slovak_default_querty3key28,
		R.xml.capson_swedish_default_querty3key30,
		R.xml.capson_tagalog_default_querty3key31,
		R.xml.capson_thai_default_querty3key35,
		R.xml.capson_turkish_default_querty3key37,
		R.xml.capson_turkishfkey_default_querty3key42,
		R.xml.capson_ukrai_default_querty3key32,
		R.xml.capson_urdu_default_querty3key6,
		R.xml.capson_viet_default_querty3key40,
		R.xml.capson_chai1_default_querty3key36,
		R.xml.capson_chai2_default_querty3key38,
		R.xml.capson_chai3_default_querty3key44};

	/**
	 * Unshifted layouts, in the same order as capsquerty, with Georgian at index 13.
	 */
	int[] defaultquerty={R.xml.eng_default_querty0,R.xml.eng_default_querty1,
			R.xml.eng_default_querty2,
			R.xml.arabic_default_querty,R.xml.bulgarian_default_querty,
			R.xml.catalan_default_querty,
			R.xml.croatian_default_querty,R.xml.czech_default_querty,R.xml.danish_default_querty, 
	R.xml.dutch_default_querty,R.xml.dutch1_default_querty,R.xml.french_default_querty,R.xml.finnish_default_querty29,
	R.xml.georgian_default_querty,
	R.xml.german_default_querty,R.xml.greek_default_querty,R.xml.hebrew_default_querty,
	 R.xml.hindi_default_querty,
	R.xml.hun_default_querty21,
	R.xml.indonesian_default_querty18,
	R.xml.italian_default_querty,
	R.xml.japanese_default_querty39,
	R.xml.korean_default_querty,
	R.xml.korean1_default_querty,R.xml.lithu_default_querty,
	R.xml.malay_default_querty,R.xml.norwe_default_querty,
	R.xml.persian_default_querty,
	R.xml.polish_default_querty,
	R.xml.portug_default_querty,R.xml.roman_default_querty,
	R.xml.russian_default_querty,
	R.xml.serbian_default_querty,
	R.xml.spanish_default_querty,
	R.xml.slovak_default_querty,
	R.xml.swedish_default_querty,
	R.xml.tagalog_default_querty,
	R.xml.thai_default_querty,
	R.xml.turkish_default_querty,R.xml.turkishfkey_default_querty,
	R.xml.ukrai_default_querty,
	R.xml.urdu_default_querty,
	R.xml.viet_default_querty,
	R.xml.chai1_default_querty,R.xml.chai2_default_querty,R.xml.chai3_default_querty
		};
			 /**
			  * Same order as caps3key, including the German entry at both 13 and 14. The numeric
			  * endings of the names are not array indices here either.
			  */
			 int[] default3keyquerty={R.xml.eng_default_querty3key0,
					 R.xml.eng_default_querty3key1,
					 R.xml.eng_default_querty3key2,
					 R.xml.arabic_default_querty3key7,
					 R.xml.bulgarian_default_querty3key4,
					 R.xml.catalan_default_querty3key12,
					 R.xml.croatian_default_querty3key17,
					 R.xml.czech_default_querty3key41,
					 R.xml.danish_default_querty3key13,
					 R.xml.dutch_default_querty3key23,
					 R.xml.dutch1_default_querty3key43,
					 R.xml.french_default_querty3key16,
					 R.xml.finnish_default_querty3key29,
					 R.xml.german_default_querty3key14,
					 R.xml.german_default_querty3key14,
					 R.xml.greek_default_querty3key3,
					 
					 R.xml.hebrew_default_querty3key9,
					 R.xml.hindi_default_querty3key8,
					 R.xml.hun_default_querty3key21,
					 R.xml.indonesian_default_querty3key18,
					 R.xml.italian_default_querty3key19,
					 R.xml.japanese_default_querty3key39,
					 R.xml.korean_default_querty3key11,
					 R.xml.korean1_default_querty3key45,
					 R.xml.lithu_default_querty3key20,
					 R.xml.malay_default_querty3key22,
					 R.xml.norwe_default_querty3key24,
					 R.xml.persian_default_querty3key34,
					 R.xml.polish_default_querty3key25,
					 R.xml.portug_default_querty3key26,
					 R.xml.roman_default_querty3key27,
					 R.xml.russian_default_querty3key5,
					 R.xml.serbian_default_querty3key33,
					 R.xml.spanish_default_querty3key15,
					 R.xml.slovak_default_querty3key28,
					 R.xml.swedish_default_querty3key30,
					 R.xml.tagalog_default_querty3key31,
					 R.xml.thai_default_querty3key35,
					 R.xml.turkish_default_querty3key37,
					 R.xml.turkishfkey_default_querty3key42,
					 R.xml.ukrai_default_querty3key32,
					 R.xml.urdu_default_querty3key6,
					 R.xml.viet_default_querty3key40,
					 R.xml.chai1_default_querty3key36,
					 R.xml.chai2_default_querty3key38,
					 R.xml.chai3_default_querty3key44};
	/**
	 * Static, so one frame is shared by every instance of the class.
	 */
	static FrameLayout flTemplate;
	 
    private EditorViewKeyboard kv1;
		ImageView add1,add2,add3;

}
