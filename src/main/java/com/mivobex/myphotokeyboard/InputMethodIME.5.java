package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivobex.myphotokeyboard.adapter.EmojiDataAdapter;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, HandShakeListener  {

	private MyKeypadView keyboard;
	private MyKeyboardControlView kv;
	private EditorViewKeyboard kv1;
	LinearLayout mainMenu;
	Drawable shiftOffDrawable;
	Drawable spaceDrawable;
	Drawable deleteDrawable;
	Drawable enterDrawable;
	private RelativeLayout r2;
	private AudioManager mAudioManager;
	
	public boolean tmpShowSuggestion=true;
	
	int tmpHieght;
	
	int selectedTheme=0;
	
	
	GridView emojiGrid=null;
	EmojiDataAdapter adapter=null;
	ArrayList<String> iconArrayList=new ArrayList<String>();;
	ArrayList<ImageButton> ibtnArrayList=new ArrayList<ImageButton>();
	/**
	 * Parallel with selector and indexed by tab tag. The order matches the category 0 to 4 passed
	 * to EmojiDataAdapter by the grid builders.
	 */
	private int[] resid = { R.drawable.emoji_presedtheme0,R.drawable.flower_presed0, R.drawable.bell_presed0, R.drawable.car_presed0,R.drawable.sign_presed0 };
	private int[] selector = { R.drawable.emoji_unpresedtheme0,R.drawable.flower_unpresed0, R.drawable.bell_unpresed0, R.drawable.car_unpresed0,R.drawable.sign_unpresed0};
	private SetVibrateCompact mVibrator;
	private boolean isEmailAddress=false;
	LinearLayout hindLayout;

	HorizontalListView hlist;

	
	
	@SuppressWarnings("deprecation")
	private void commonkeyTask() {
		// Only the first code of each key decides its icon. -1, -5 and -4 are the platform
		// Keyboard shift, delete and done codes, and the two other negative codes share the delete
		// and shift icons.
		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (Integer.parseInt(""+ki.codes[0])) {
			case -1:
				ki.icon = shiftOffDrawable;
				break;
			case 32:
				ki.icon = spaceDrawable;
				break;
			case -2264:
			case -5:
				ki.icon = deleteDrawable;
				break;
			case -4:
				ki.icon = enterDrawable;
				break;
			case -978903:
				ki.icon = shiftOffDrawable;
				break;
			}
		}
	}
	boolean isSwiped;

	String suggestedWord;

	@SuppressWarnings("deprecation")
	ArrayList<String> result = null;
	/**
	 * Rebuilds word from the text before the cursor by walking backwards until a newline, comma,
	 * period or space. Without such a separator the whole text becomes the word, and with no text
	 * nothing changes.
	 */
	private void showhintnewkeyboard(int primaryCode,InputConnection ic) {
		word = "";

		boolean viewflg = false;
		CharSequence textdatas = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
		int len = textdatas.toString().length();

		if (len >= 1) {
			while (len != 0) {
				int charcode=textdatas.toString().charAt(len - 1);
				if (charcode == 10 || charcode == 44|| charcode == 46) {
					AllUtils.wordExist = true;
					// The strip is reset only when the cursor sits directly after a separator.
					// Once a character has been collected, viewflg keeps the suggestion view
					// showing.
					if (AllUtils.isSuggestionView && !viewflg) {

						hindLayout.setVisibility(LinearLayout.GONE);

						result = null;
						result = new ArrayList<String>();
						hlist.setAdapter(AllUtils.setSuggestionAdapter(
								getApplicationContext(), result, selectedTheme,
								hlist.getWidth()));

						mainMenu.setVisibility(
								LinearLayout.VISIBLE);
					}
					break;
				} else if (charcode != 32) {
					word += textdatas.toString().charAt(len - 1);
					if (AllUtils.isSuggestionView) {
						hindLayout.setVisibility(LinearLayout.VISIBLE);

						mainMenu.setVisibility(
								LinearLayout.GONE);
						viewflg = true;
					}
					len--;
				} else {
					AllUtils.wordExist = true;
					if (AllUtils.isSuggestionView && !viewflg) {
						hindLayout.setVisibility(LinearLayout.GONE);
						result = null;
						result = new ArrayList<String>();
						hlist.setAdapter(AllUtils.setSuggestionAdapter(
								getApplicationContext(), result, selectedTheme,
								hlist.getWidth()));
						mainMenu.setVisibility(
								LinearLayout.VISIBLE);
					}
					break;
				}
			}
			// Characters were collected right to left, so they are reversed here. For "hi, cat"
			// the loop gathers "tac", stops at the space and gives "cat".
			word = new StringBuilder(word).reverse().toString();
			// The typed-word lookup runs only when the last release did not commit a swiped word.
			if(!isSwiped)
            {
				myAsyncTask datas = new myAsyncTask();
				datas.execute();
			
            }
		}
	}

	

	
	private long mKeypressVibrationDuration=-1;
	String shakeWord="";

	private void playKeyClick(int primaryCode) {

		// The preview popup is turned off in both branches, and pressEvent is sent only when both
		// flags are set.
		if (AllUtils.isPreviewEnabled && isTempPreviceDontShow) {
			kv.setPreviewEnabled(false);
			kv.pressEvent(primaryCode);
		} else
			kv.setPreviewEnabled(false);

		if (AllUtils.isSoundOn) {
			int sound = AudioManager.FX_KEYPRESS_STANDARD;
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				sound = AudioManager.FX_KEYPRESS_DELETE;
				break;
			case Keyboard.KEYCODE_DONE:
				sound = AudioManager.FX_KEYPRESS_RETURN;
				break;
			case 32:
				sound = AudioManager.FX_KEYPRESS_SPACEBAR;
				break;
			}

			mAudioManager.playSoundEffect(sound, AllUtils.mFxVolume);
		}

	}
	
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
	    if (GoogleSearchActivity.SearchAct!=null && event.getKeyCode()==KeyEvent.KEYCODE_BACK)  {
	    	
	          if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
	        		
	          }
	          else if (event.getAction() == KeyEvent.ACTION_UP) {
	        	  
	        	  // Back is forwarded to the search screen only while it exists and
	        	  // AllUtils.isSearchOpen is set.
	        	  if(AllUtils.isSearchOpen)
	        		  
	        		  GoogleSearchActivity.SearchAct.onBackPressed();
	          }
	          
	          
	      }
		// Any key release ends shake listening and clears the shake word.
		if (HandShakeEventManager.isListening())
			HandShakeEventManager.stopListening();
		shakeWord="";
		return super.onKeyUp(keyCode, event);
	}

	public void vibrate() {
		// The default of -1 selects view haptic feedback, and a non-negative value is passed to
		// the vibrator instead.
		if (mKeypressVibrationDuration < 0) {
			if (kv != null) {
				// Perform haptic feedback if no duration is specified
				kv.performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		} else {
			// Go ahead and vibrate
			if (mVibrator != null)
				mVibrator.vibrate(mKeypressVibrationDuration);
		}
	}

	@Override
	public void onFinishInput() {
		Log.d("main", "finish input");
		super.onFinishInput();
	}

	static FrameLayout flTemplate;
    static boolean isTempPreviceDontShow=true;
	static String templateString = "";
	TemplatesAdapter templateAdapter;

	@Override
	public void onPress(int primaryCode) {

		AllUtils.lastCharCode = primaryCode;

		playKeyClick(primaryCode);
		if (AllUtils.isVibrateOn) {
			vibrate();
		}
		
		kv1.setPreviewEnabled(false);
	}


	@Override
	public void onRelease(int primaryCode) {


		// The swipe suggestion runs on the thread pool and is skipped while isEmailAddress is set.
		if (!isEmailAddress) {

			new AsyncTask<Void, Void, String>() {

				SwypeSnippet mSnippet;


				@Override
				protected void onPreExecute() {
					hlist.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1));

					super.onPreExecute();
				}
				@Override
				protected String doInBackground(Void... params) {
					// A swipe is described only by its first and last key codes, and lastCharCode
					// is set in onPress.
					String start = ""+((char)AllUtils.fisrtCharCode);
					String end=""+((char)AllUtils.lastCharCode);
					if(AllUtils.isSwipe)
					{
						tmpShowSuggestion=true;
						ArrayList<String> listOfWords = AllUtils.getSwipeSuggestion(end, start);

						String []contents=new String[listOfWords.size()];
						contents=listOfWords.toArray(contents);

						if(contents.length>0)
						{
							mSnippet = new SwypeSnippet(contents);

							String suggestedWord=mSnippet.getInstance(listOfWords, AllUtils.SwipeWords.length(), AllUtils.SwipeWords.toString().toLowerCase().toCharArray());
							word=suggestedWord;
							result=mSnippet.getSuggestionList();
							return word;
						}
					}
				return "";
				}

				@Override
				protected void onPostExecute(String suggestedWord) {
					try
					{
					
					 if(AllUtils.isSwipe)
					{
						hindLayout.setVisibility(LinearLayout.VISIBLE);

						hlist.setVisibility(LinearLayout.VISIBLE);
						
						mainMenu.setVisibility(LinearLayout.GONE);

						// An empty result means no swipe or no candidates, and nothing is
						// committed then.
						if(suggestedWord.length()>0 )
					{
						if(AllUtils.isSuggestionView)
						{
							hindLayout.setVisibility(LinearLayout.VISIBLE);

							mainMenu.setVisibility(LinearLayout.GONE);
						}
						Log.d("word", "tmpstring before"+templateString+"suggested word: "+suggestedWord);
						
						if (templateAdapter!=null&&flTemplate.getVisibility() == FrameLayout.VISIBLE) {
								
								// While the template panel is visible, each swiped word is
								// appended to templateString, which then filters the templates.
								templateString = templateString + " "+ suggestedWord.trim();
							if(templateString.length()>0)
							{
								templateAdapter.getFilter().filter(templateString);
							}
							
						}

			
				
						
						// A leading space separates the swiped word from earlier text. At the very
						// start of the field the word is committed bare.
						if(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length()!=0)
						getCurrentInputConnection().commitText(" "+suggestedWord , 1);
						else
						getCurrentInputConnection().commitText(suggestedWord , 1);
					}
						isSwiped = true;
						InputMethodIME.this.suggestedWord = suggestedWord;
						ArrayList<String> listSuggestions=mSnippet.getSuggestionList();
						for (String st : listSuggestions) {
							Log.d("word", "st: "+st);
						}
						if(mSnippet!=null&&listSuggestions!=null)
						{
						
						hlist.setAdapter(AllUtils.setSuggestionAdapter( InputMethodIME.this, listSuggestions, selectedTheme,hlist.getWidth()));
						}
						
						// Cleared so the next release is not treated as a swipe.
						AllUtils.isSwipe=false;
					
					}
					else
						isSwiped = false;
					 }
					catch (Exception e) {
						AllUtils.isSwipe=false;
						isSwiped = false;
					}

				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


		}

		// Hides the key preview 22 ms after release, on the looper of the current thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				kv.dismissPreviewPopUp();
				kv.invalidate();
				
			}
		},22);
		
		
		
	}

	String word = "";

	
	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	/**
	 * position indexes the emoji collection array directly and must lie within that array.
	 */
	public void clickeventfg(int position) {
		getCurrentInputConnection().commitText(
				AllEmojiCollection.bellEmojiCollection[position], 1);

	}

	public void clickevent(int position) {
		getCurrentInputConnection().commitText(
				AllEmojiCollection.peopleEmojiCollection[position], 1);

	}

	public void clickeventfl(int position) {
		getCurrentInputConnection().commitText(
				AllEmojiCollection.flowerEmojiCollection[position], 1);

	}

	private void initEmojiAdapter() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		// Icon names are the prefix plus 1 to N, here "p1" to "p189". The grid fills the keyboard
		// height minus tmpHieght.
		for (int i = 1; i <= 189; i++) {
			iconArrayList.add("p" + i);
		}
		r2.removeView(emojiGrid);
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setGravity(Gravity.CENTER);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));

			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 0);
			emojiGrid.setAdapter(adapter);
	}

	

	private void getFlower() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		r2.removeView(emojiGrid);
		for (int i = 1; i <= 116; i++) {
			iconArrayList.add("f" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 1);
		emojiGrid.setAdapter(adapter);
		r2.addView(emojiGrid);
	}

	private void getBell() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		r2.removeView(emojiGrid);
		for (int i = 1; i <= 229; i++) {
			iconArrayList.add("b" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 2);	
		emojiGrid.setAdapter(adapter);
		r2.addView(emojiGrid);
	}

	private void getcar() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		r2.removeView(emojiGrid);
		for (int i = 1; i <= 98; i++) {
			iconArrayList.add("c" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 3);
		emojiGrid.setAdapter(adapter);
		r2.addView(emojiGrid);
	}

	private void getSymbols() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		r2.removeView(emojiGrid);
		for (int i = 1; i <= 206; i++) {
			iconArrayList.add("s" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 4);
		emojiGrid.setAdapter(adapter);
		r2.addView(emojiGrid);
	}

	private void deleteemoji() {

		// With nothing before the cursor charAt throws, and the catch only logs, so nothing is
		// deleted.
		try {
			CharSequence textBefvore = getCurrentInputConnection()
					.getTextBeforeCursor(1, 0);

			char c = textBefvore.charAt(0);
			if (Character.isLetter(c)) {
				Log.d("main", "isLetter");
			} else if (Character.isISOControl(c)) {
				Log.d("main", "isIsoCHar");
			} else if (Character.isDigit(c)) {
				Log.d("main", "isDigit");
			} else if (Character.isHighSurrogate(c)) {
				Log.d("main", "isHigh Surrigate");
			} else if (Character.isDefined(c)) {
				Log.d("main", "isDefined");

				// Also reached for a low surrogate, since surrogate code units count as defined.
				// The pair check below then deletes both halves.
				CharSequence textBeforvVe = getCurrentInputConnection()
						.getTextBeforeCursor(2, 0);
				// a surrogate pair before the cursor is removed as a whole
				if (Character.isHighSurrogate(textBeforvVe.charAt(0))) {
					Log.d("main", "isEmojiHigh");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}
			getCurrentInputConnection().deleteSurroundingText(1, 0);

		} catch (Exception ex) {
			Log.d("main", "Exception deleting no char " + ex);
		}

	}

	private void setTabBg(int tag, int i) {

		for (ImageButton b : ibtnArrayList) {
			// Tags must be strings holding an index into resid and selector. The matching tab gets
			// its pressed drawable and every other tab its unpressed one.
			int tg = Integer.parseInt((String) b.getTag());
			if (tg == tag)
				b.setBackgroundResource(resid[tag]);

			else
				b.setBackgroundResource(selector[tg]);
		}
	}
	
}
