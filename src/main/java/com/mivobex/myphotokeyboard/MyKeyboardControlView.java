/*
 * Extends the platform KeyboardView to overlay its own key labels and corner digits, track finger
 * swipes across letter keys, draw a tapering trail, and show themed key previews. Each onDraw
 * refreshes keyList and records the top-left corner of every letter key in letterX and letterY.
 * onTouchEvent then hit-tests touches against those corners, appends the letters crossed to
 * hitLatter, and on release publishes them through AllUtils.SwipeWords and AllUtils.isSwipe.
 * Language, theme, font and swipe flags are read from and written to static AllUtils fields shared
 * with the rest of the keyboard. Swipe letters and the trail are only collected correctly after at
 * least one draw has filled keyList and the letter corners.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyKeyboardControlView extends KeyboardView { 

	/**
	 * Drawn in the top-right corner of labelled keys on a 33-key layout, in key order; the 26
	 * entries cover only the first 26 keys that reach the default branch of onDraw.
	 */
	String[] numbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
			"@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":",
			";", "/", "?" };

	/**
	 * Indexed by AllUtils.selectedThemeNo in both popup builders, so the theme number must stay
	 * within 0..8.
	 */
	int[] previewRes = { R.layout.preview, R.layout.preview1, R.layout.preview2, R.layout.preview3,
						R.layout.preview4, R.layout.preview5, R.layout.preview6, R.layout.preview7,
						R.layout.preview8};

	Context context;

	private Paint puchdiPaint;
	private Path mPath1;
	private Path mPath2;
	private Path mPath3;
	private Path mPath4;
	/**
	 * Trail segments, oldest first; one Path is appended per ACTION_MOVE and the oldest is dropped
	 * when more than 25 are held, so at most 26 remain.
	 */
	ArrayList<Path> mPaths = new ArrayList<Path>();
	
	
	 /**
	  * Last trail point; ACTION_DOWN sets it and each ACTION_MOVE moves it to the current touch,
	  * so consecutive segments join end to end.
	  */
	 private float mX, mY;
	 private static final float STROKE_WIDTH = 5f; 
	 /**
	  * Bounds of the latest move segment, rebuilt by resetDirtyRect and widened by
	  * expandDirtyRect.
	  */
	 private final RectF dirtyRect = new RectF(); 
	 /**
	  * Scales trail stroke widths in DrawPath; chosen from AllUtils.w in the constructors.
	  */
	 private float reduceSize=1.0f;
	/**
	 * Both lists are reassigned from the current keyboard on every onDraw and stay null until the
	 * first draw; onTouchEvent and pressEvent read keyList, onLongPress reads the size of
	 * totalkeyList.
	 */
	List<Key> totalkeyList = null;
	List<Key> keyList = null;
	int keywidth = 0;
	int KeyHeight = 0;
	Paint paint = new Paint();
	Typeface fontstyle = null;
	Paint newpaint = new Paint();
	PopupWindow popup = null;
	/**
	 * Filled on the first call to showKey and reused for every later preview.
	 */
	int[] mOffsetInWindow = null;
	int mPopupPreviewOffsetX;
	int mPopupPreviewOffsetY;
	int mWindowY;
	int mPreviewOffset = 0;
	int x;
	int y;
	int downPointX1 = 0;
	int downPointY1 = 0;
	/**
	 * Top-left corners of letter keys, filled by onDraw in key order; 126 slots cap how many
	 * letter keys a layout may have.
	 */
	int letterX[] = null;
	int letterY[] = null;
	String hitLetters[] = null;
	/**
	 * Letters collected during the current gesture; cleared on ACTION_UP and ACTION_CANCEL.
	 */
	String hitLatter = new String();
	float down = 0;
	float up = 0;
	private int paintColor = Color.BLUE;
	boolean enableSwipe;
	private Path mPath;
	/**
	 * Running stroke width used by DrawPath while it draws a long trail.
	 */
	private float count;
	ArrayList<SwapePoint> points = new ArrayList<SwapePoint>();
	int downPointX = 0;
	int downPointY = 0;
	int keyWidth = 0;
	int keyHeight = 0;

	/**
	 * Paints are set up first, then the swipe arrays are allocated. Thresholds on AllUtils.w
	 * choose the trail scale: for example, 400 falls below 490 but not below 330, giving 0.5.
	 */
	public MyKeyboardControlView(Context context) { 
		super(context, null);
		this.context=context;
		init();
		setupPaint();
		letterX = new int[126];
		letterY = new int[126];
		hitLetters = new String[1500]; 
		 
		if(AllUtils.w<330){
			reduceSize=0.25f;
		}else if(AllUtils.w < 490){
			reduceSize=0.5f;
		}else{
			reduceSize=1.0f;
		}
	}

	/**
	 * Runs the same setup as the single-argument constructor; changes to one must be copied to the
	 * other.
	 */
	public MyKeyboardControlView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context=context;
		init();
		setupPaint();
		letterX = new int[126];
		letterY = new int[126];
		hitLetters = new String[1500]; 
		if(AllUtils.w<330){
			reduceSize=0.25f;
		}else if(AllUtils.w < 490){
			reduceSize=0.5f;
		}else{
			reduceSize=1.0f;
		}
		
		
	} 

	/**
	 * Configures paint for the small corner digits and newpaint for the main labels. Both use the
	 * bold default face for font style 0, otherwise a face loaded from the asset path at that
	 * index. Every theme except 7 gets a shadow. Swipe is enabled only for languages 0, 1 and 2.
	 */
	public void init() {
		if (AllUtils.CurrentFontStyle == 0) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			newpaint.setTypeface(Typeface.DEFAULT_BOLD);
		} else {

			fontstyle = Typeface.createFromAsset(getContext().getAssets(),
					AllUtils.fontCollectionFromAsset[AllUtils.CurrentFontStyle]);
			newpaint.setTypeface(fontstyle);
			paint.setTypeface(fontstyle);

		}

		paint.setTextAlign(Paint.Align.CENTER);
		// Only paint gets a fixed size here; onDraw sets the size on newpaint separately for each
		// key.
		paint.setTextSize(getResources().getDimension(
				R.dimen.key_small_text_size));
		if (setShadowForTheme()) {
			paint.setShadowLayer(2, 0f, 0f,
					Color.parseColor(AllUtils.ShadowColor[AllUtils.selectedThemeNo]));
		}
		paint.setAntiAlias(true);
		setKeyboardTextColor(paint);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);

		newpaint.setTextAlign(Paint.Align.CENTER);
		setKeyboardTextColor(newpaint);
		newpaint.setStrokeWidth(1);
		newpaint.setStyle(Paint.Style.FILL);
		if (setShadowForTheme()) {
			newpaint.setShadowLayer(
					2,
					0f,
					0f,
					Color.parseColor(AllUtils.ShadowColor[AllUtils.selectedThemeNo]));
		}
		newpaint.setAntiAlias(true);
		
		// For other languages the shared swipe flags are cleared as well, so no earlier swipe
		// state carries over into a layout that cannot swipe.
		if(AllUtils.CurrentLang==0 || AllUtils.CurrentLang==1 || AllUtils.CurrentLang==2){
			enableSwipe = true;
		}else{
			AllUtils.isSwipe = false;
			AllUtils.isMoving = false;
			enableSwipe = false;
		}
		
		invalidate();
	}

	/**
	 * Despite its name, this changes nothing; it returns false only for theme 7.
	 */
	private boolean setShadowForTheme() {
		boolean result = true;
		if (AllUtils.selectedThemeNo == 7) {
			result = false;
		}
		return result;
	}

	/**
	 * Languages in this set have their labels upper-cased in onDraw when AllUtils.tmpdeletefalg is
	 * set, and lower-cased in showPreviewPopup when it is not.
	 */
	public boolean isEnglishCharacter() {
		boolean result = false;
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 4
				|| AllUtils.CurrentLang == 5 || AllUtils.CurrentLang == 6
				|| AllUtils.CurrentLang == 7 || AllUtils.CurrentLang == 8
				|| AllUtils.CurrentLang == 9 || AllUtils.CurrentLang == 10
				|| AllUtils.CurrentLang == 11 || AllUtils.CurrentLang == 12
				|| AllUtils.CurrentLang == 14 || AllUtils.CurrentLang == 15
				|| AllUtils.CurrentLang == 18 || AllUtils.CurrentLang == 19
				|| AllUtils.CurrentLang == 20 || AllUtils.CurrentLang == 24
				|| AllUtils.CurrentLang == 25 || AllUtils.CurrentLang == 26
				|| AllUtils.CurrentLang == 28 || AllUtils.CurrentLang == 29
				|| AllUtils.CurrentLang == 30 || AllUtils.CurrentLang == 31
				|| AllUtils.CurrentLang == 32 || AllUtils.CurrentLang == 33
				|| AllUtils.CurrentLang == 34 || AllUtils.CurrentLang == 35
				|| AllUtils.CurrentLang == 36
				|| AllUtils.CurrentLang == 38 || AllUtils.CurrentLang == 39
				|| AllUtils.CurrentLang == 40 
				|| AllUtils.CurrentLang == 42
				
				) {
			result = true;
		}
		return result;
	}

	 
	
	/**
	 * Stroke width is not set here because DrawPath sets it before drawing each segment.
	 */
	private void setupPaint() {
        // Setup the paint used to draw the swipe trail
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeMiter(40f);
        mPaint.setColor(0xFF226CE0);
	}

    private Paint mPaint;
    
	/**
	 * Grows dirtyRect just enough to include a point. Since left never exceeds right, at most one
	 * side per axis can move, so else-if is enough.
	 */
	private void expandDirtyRect(float historicalX, float historicalY) {
		if(historicalX < dirtyRect.left){
			dirtyRect.left = historicalX;
		}
         else if (historicalX > dirtyRect.right) {
            dirtyRect.right = historicalX;
        }
        
        if (historicalY < dirtyRect.top) {
            dirtyRect.top = historicalY;
        }
         else if (historicalY > dirtyRect.bottom) {
            dirtyRect.bottom = historicalY;
        }
    }
	
	/**
	 * Example: with mX 10 and eventX 4, the rectangle spans from 4 to 10 on the x axis.
	 */
	private void resetDirtyRect(float eventX, float eventY) {
        // mX and mY hold the previous touch point.
        dirtyRect.left = Math.min(mX, eventX);
        dirtyRect.right = Math.max(mX, eventX);
        dirtyRect.top = Math.min(mY, eventY);
        dirtyRect.bottom = Math.max(mY, eventY);
    }
    
	 
   
	/**
	 * The base class draws the keys first and this method overlays them. Keys without a label are
	 * skipped. The listed special codes get no overlay, and the done key only has its y stored and
	 * skips the digit counter. Every other key advances j whether or not a digit is drawn, so on a
	 * 33-key layout the first such key shows "1" and the 26th shows "?".
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int j = 0;
		int i = 0;
		keyList = this.getKeyboard().getKeys();
		totalkeyList = this.getKeyboard().getKeys();
		for (Key k : keyList) {
              
			if (k.label != null) {
				switch (k.codes[0]) {
				case -978903:
				case Keyboard.KEYCODE_SHIFT:
				case Keyboard.KEYCODE_DELETE: 
				case 32:  
					break;
				case Keyboard.KEYCODE_DONE:
					y = k.y;
					continue;
				default:

					keywidth = k.width;
					KeyHeight = k.height;
					// Digits appear only on 33-key layouts in hasSmallChar languages, offset
					// inward from the key's right edge by dimension resources.
					if (this.getKeyboard().getKeys().size() == 33
							&& hasSmallChar() && j < numbers.length) {
						canvas.drawText(numbers[j],
								k.x
										+ k.width
										- (int) getResources().getDimension(
												R.dimen.key_small_text_x),
								k.y
										+ (int) getResources().getDimension(
												R.dimen.key_small_text_y),
								paint);
					}
					j++;
					
					// Both branches set the same size rule: "?123" and "sym" get their own sizes
					// and every other key gets the normal label size.
					if (isdrawText()) {
						if (k.label.toString().equals("?123")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key123_text_size));
						} else if (k.label.toString().equals("sym")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.keysym_text_size));
						} else {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key_text_size));
						}

						String drawText = "";
						if (AllUtils.tmpdeletefalg && isEnglishCharacter()) {
							drawText = k.label.toString().toUpperCase();
						} else {
							drawText = k.label.toString().toLowerCase();
						}
						// newpaint is centre-aligned, so x is the key's horizontal middle, and y
						// is the vertical middle pushed down by text_top_margin.
						canvas.drawText(
								drawText,
								k.x + k.width / 2,
								k.y
										+ k.height
										/ 2
										+ (int) getResources().getDimension(
												R.dimen.text_top_margin),
								newpaint);

					} else {
						if (k.label.toString().equals("?123")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key123_text_size));
						} else if (k.label.toString().equals("sym")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.keysym_text_size));
						} else {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key_text_size));
						}
						// This persists on the shared newpaint until init runs again.
						newpaint.setTypeface(Typeface.DEFAULT_BOLD);
						String drawText = "";
						if (AllUtils.tmpdeletefalg && isEnglishCharacter()) {
							drawText = k.label.toString().toUpperCase();
						} else {
							drawText = k.label.toString().toLowerCase();
						}
						canvas.drawText(
								drawText,
								k.x + k.width / 2,
								k.y
										+ k.height
										/ 2
										+ (int) getResources().getDimension(
												R.dimen.text_top_margin),
								newpaint);
					}
					
					 
					// The counter i counts only keys that pass hasCharKey, matching the index
					// onTouchEvent uses to read these arrays back.
					if (hasCharKey(k)) {
						letterX[i] = k.x;
		                letterY[i] = k.y;
		                keyHeight = k.height;
		                keyWidth = k.width;
		                i++;
					}
					 break;
				}
			} 
		}	
		// The trail is drawn only on 33-key layouts with swipe enabled; otherwise the shared swipe
		// flag is cleared on every draw. Drawing errors are swallowed so the keys still render.
		try{
			if(enableSwipe && this.getKeyboard().getKeys().size() == 33)
				DrawPath(canvas);
			else
				AllUtils.isSwipe = false;
		   }catch(Exception e){
			 
		} 
	}
	
	
	
	/**
	 * Short trails of fewer than 7 segments use one width, 15 × reduceSize, for example 7.5 at
	 * scale 0.5. Longer trails taper: the oldest segment starts at 5 and each newer one adds 1.3 ×
	 * reduceSize, so ten segments at scale 1.0 run from 5 up to 16.7.
	 */
	private void DrawPath( Canvas canvas) {
        count=5f;
	
		for(int i=0;i<mPaths.size();i++){
			
			if(mPaths.size()<7){
				mPaint.setStrokeWidth(15*reduceSize);
			    canvas.drawPath(mPaths.get(i),mPaint);
				}
			else{
				mPaint.setStrokeWidth(count);
			    canvas.drawPath(mPaths.get(i),mPaint);
				count+=1.3f*reduceSize;
			}
			 
		}
		
		
	}

	/**
	 * Languages here keep the init typeface on key labels; others are redrawn in bold default. The
	 * popup builders repeat the same set inline, so they should be kept in step.
	 */
	private boolean isdrawText() {
		boolean result = false;
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 8 || AllUtils.CurrentLang == 9
				|| AllUtils.CurrentLang == 10 || AllUtils.CurrentLang == 11
				|| AllUtils.CurrentLang == 12 || AllUtils.CurrentLang == 18
				|| AllUtils.CurrentLang == 19 || AllUtils.CurrentLang == 20
				|| AllUtils.CurrentLang == 24 || AllUtils.CurrentLang == 25
				|| AllUtils.CurrentLang == 26 || AllUtils.CurrentLang == 28
				|| AllUtils.CurrentLang == 29 || AllUtils.CurrentLang == 30
				|| 
				AllUtils.CurrentLang == 33 ||
				AllUtils.CurrentLang == 34 || AllUtils.CurrentLang == 35
				|| AllUtils.CurrentLang == 36 
				|| AllUtils.CurrentLang == 42) {
			result = true;
		}
		return result;
	}

	/**
	 * A swipe counts as in progress when two or more letters are already collected. On 33-key
	 * hasSmallChar layouts, the first popup character is typed, with an optional preview, when no
	 * swipe is running, or appended to hitLatter during a swipe. If popupCharacters is null or
	 * empty, the exception sends the key's own code instead. On 33-key layouts outside
	 * hasSmallChar nothing is sent, and other layouts send the key's own code.
	 */
	@Override
	protected boolean onLongPress(Key popupKey) {
		boolean result = true;
		dismissPreviewPopUp();
		if(hitLatter.length()<2)
		AllUtils.isMoving = false;
		else
		AllUtils.isMoving = true;
		switch (popupKey.codes[0]) {
		case -978903:
		case -6003:
		case -6002:
		case -5242:
		case -2831:
		case -2830:
		case -2264:
		case Keyboard.KEYCODE_DELETE:
		case Keyboard.KEYCODE_DONE:
		case Keyboard.KEYCODE_SHIFT:
		case 32:
			break;
		default:
			if (totalkeyList.size() == 33) {
				try {
					
					
					if(hasSmallChar()){
					
					if(!AllUtils.isMoving){
					char c = popupKey.popupCharacters.charAt(0); 
						dismissPreviewPopUp();
						if (AllUtils.isPreviewEnabled)
							showLongPressPreviewPopup(popupKey, c);
						getOnKeyboardActionListener().onKey(c, null);
					}else{
						Log.d("word", "isMoving");
						char c = popupKey.popupCharacters.charAt(0);  
					     hitLatter = hitLatter + c; 
					}
					
					}
					
				} catch (Exception e) {
					getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
				}
			} else { 
				getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
			}
			break;
		}
		// The result alternates through AllUtils.isDeleteFlag: a set flag is cleared and true is
		// returned, while a clear flag is set and false is returned.
		if (AllUtils.isDeleteFlag) {
			AllUtils.isDeleteFlag = false;
		} else {
			AllUtils.isDeleteFlag = true;
			result = false;
		}
		return result;
	}

	/**
	 * Languages whose 33-key layouts get corner digits and long-press characters.
	 */
	private boolean hasSmallChar() {
		boolean result = false;
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 9 || AllUtils.CurrentLang == 13
				|| AllUtils.CurrentLang == 15 || AllUtils.CurrentLang == 18
				|| AllUtils.CurrentLang == 19 || AllUtils.CurrentLang == 20
				|| AllUtils.CurrentLang == 22 || AllUtils.CurrentLang == 24
				|| AllUtils.CurrentLang == 25 || AllUtils.CurrentLang == 28
				|| AllUtils.CurrentLang == 29 || AllUtils.CurrentLang == 30
				|| AllUtils.CurrentLang == 34 

				|| AllUtils.CurrentLang == 36

				|| AllUtils.CurrentLang == 41 || AllUtils.CurrentLang == 42
				|| AllUtils.CurrentLang == 43 || AllUtils.CurrentLang == 45) {
			result = true;
		}

		return result;
	}

	/**
	 * Any open preview is closed first, then a fresh theme-specific TextView is inflated. The
	 * label keeps its case when AllUtils.tmpdeletefalg is set or the language is outside
	 * isEnglishCharacter, and is lower-cased otherwise. The popup ignores touches, and showKey
	 * places it with 30 extra pixels of height and 10 of width.
	 */
	private void showPreviewPopup(Key key, int codesx) {
		dismissPreviewPopUp();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView tt = (TextView) inflater.inflate(
				previewRes[AllUtils.selectedThemeNo], null, false);
		setPreviewTextColor(tt);
		if (AllUtils.tmpdeletefalg || !isEnglishCharacter())
			tt.setText(key.label.toString());
		else
			tt.setText(key.label.toString().toLowerCase());
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 8 || AllUtils.CurrentLang == 9
				|| AllUtils.CurrentLang == 10 || AllUtils.CurrentLang == 11
				|| AllUtils.CurrentLang == 12 || AllUtils.CurrentLang == 18
				|| AllUtils.CurrentLang == 19 || AllUtils.CurrentLang == 20
				|| AllUtils.CurrentLang == 24 || AllUtils.CurrentLang == 25
				|| AllUtils.CurrentLang == 26 || AllUtils.CurrentLang == 28
				|| AllUtils.CurrentLang == 29 || AllUtils.CurrentLang == 30
				|| 
				AllUtils.CurrentLang == 33 ||
				AllUtils.CurrentLang == 34 || AllUtils.CurrentLang == 35
				|| AllUtils.CurrentLang == 36
				|| AllUtils.CurrentLang == 42) {
			tt.setTypeface(fontstyle);
		} else {
			tt.setTypeface(Typeface.DEFAULT_BOLD);
		}
		popup = new PopupWindow(tt, key.width, key.height, false);
		popup.setTouchable(false);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.PreviewPopupAnimation);
		showKey(tt, key, 30, 10);
	}

	/**
	 * Width is the larger of the measured text and the key plus padding, then absX is added;
	 * height is the key height plus absY. Example: a 100×150 key with 60 measured, no padding,
	 * absX 10 and absY 30 gives 110×180, placed 5 px left of the key and 180 px above its top.
	 */
	private void showKey(TextView mPreviewText, Key popupKey, int absY, int absX) {
		Key key = popupKey;
		if (key == null)
			return;
		mPreviewText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int popupWidth = Math.max(mPreviewText.getMeasuredWidth(),
				key.width + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight()) + absX;
		final int popupHeight = key.height + absY;
		ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
		// Layout params are updated only when the view has them; the popup size is set directly
		// below in either case.
		if (lp != null) {
			lp.width = popupWidth;
			lp.height = popupHeight;
		}
		int popupPreviewX = key.x - (popupWidth - key.width) / 2;
		int popupPreviewY = key.y - popupHeight + mPreviewOffset;

		if (mOffsetInWindow == null) {
			mOffsetInWindow = new int[2];
			getLocationInWindow(mOffsetInWindow);
			mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
			mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
			int[] windowLocation = new int[2];
			getLocationOnScreen(windowLocation);
			mWindowY = windowLocation[1];
		}
		popupPreviewX += mOffsetInWindow[0];
		popupPreviewY += mOffsetInWindow[1];

		// If the popup cannot be shown above the key, put it on the side
		if (mWindowY + popupPreviewY < 0) {

			// Keys in the left half shift right and others shift left by 2.5 key widths, for
			// example 250 px for a 100 px key. The y shift then puts the popup's top level with
			// the key's top.
			if (key.x + key.width <= getWidth() / 2) {
				popupPreviewX += (int) (key.width * 2.5);
			} else {
				popupPreviewX -= (int) (key.width * 2.5);

			}
			popupPreviewY += popupHeight;
		}

		// A showing popup is moved and resized in place; otherwise it is sized and shown relative
		// to this view.
		if (popup.isShowing()) {
			popup.update(popupPreviewX, popupPreviewY, popupWidth, popupHeight);
		} else {
			popup.setWidth(popupWidth);
			popup.setHeight(popupHeight);
			popup.showAtLocation(MyKeyboardControlView.this, Gravity.NO_GRAVITY, popupPreviewX,
					popupPreviewY);
		}

	}

	/**
	 * Color.parseColor throws for an unparsable string, and this method does not catch it, so a
	 * bad theme colour fails init.
	 */
	private void setKeyboardTextColor(Paint paint) { 
		if (AllUtils.themeTextColor[AllUtils.selectedThemeNo]
				.equalsIgnoreCase(AllUtils.tmpthemeTextColor[AllUtils.selectedThemeNo])) {
			paint.setColor(Color.parseColor(AllUtils.themeTextColor[AllUtils.selectedThemeNo]));
		} else {
			paint.setColor(Color.parseColor(AllUtils.tmpthemeTextColor[AllUtils.selectedThemeNo]));
		}
	}

	private void setPreviewTextColor(TextView tt) {
		if (AllUtils.previewTextColor[AllUtils.selectedThemeNo]
				.equalsIgnoreCase(AllUtils.tmppreviewTextColor[AllUtils.selectedThemeNo])) {
			tt.setTextColor(Color.parseColor(AllUtils.previewTextColor[AllUtils.selectedThemeNo]));
		} else {
			tt.setTextColor(Color
					.parseColor(AllUtils.tmppreviewTextColor[AllUtils.selectedThemeNo]));
		}
	}

	/**
	 * Same as showPreviewPopup except that it shows the given character rather than the key label,
	 * uses the two-size PopupWindow constructor and adds 20 pixels of width instead of 10.
	 */
	private void showLongPressPreviewPopup(Key key, char c) {
		dismissPreviewPopUp();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView tt = (TextView) inflater.inflate(
				previewRes[AllUtils.selectedThemeNo], null, false);
		setPreviewTextColor(tt);
		tt.setText(c + "");
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 8 || AllUtils.CurrentLang == 9
				|| AllUtils.CurrentLang == 10 || AllUtils.CurrentLang == 11
				|| AllUtils.CurrentLang == 12 || AllUtils.CurrentLang == 18
				|| AllUtils.CurrentLang == 19 || AllUtils.CurrentLang == 20
				|| AllUtils.CurrentLang == 24 || AllUtils.CurrentLang == 25
				|| AllUtils.CurrentLang == 26 || AllUtils.CurrentLang == 28
				|| AllUtils.CurrentLang == 29 || AllUtils.CurrentLang == 30
				|| 
				AllUtils.CurrentLang == 33 ||
				AllUtils.CurrentLang == 34 || AllUtils.CurrentLang == 35
				|| AllUtils.CurrentLang == 36
				|| AllUtils.CurrentLang == 42) {
			tt.setTypeface(fontstyle);
		} else {
			tt.setTypeface(Typeface.DEFAULT_BOLD);
		}
		popup = new PopupWindow(tt, key.width, key.height);
		popup.setTouchable(false);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.PreviewPopupAnimation);
		showKey(tt, key, 30, 20);
	} 
	
	/**
	 * The listed codes never get a preview. For any other code, every key in keyList whose first
	 * code matches gets a popup; because each popup closes the previous one, only the last match
	 * stays visible. Nothing happens before the first draw, while keyList is still null, and
	 * errors are swallowed.
	 */
	public void pressEvent(int primaryCode) {
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
		case Keyboard.KEYCODE_DELETE:
		case -978903:
		case Keyboard.KEYCODE_DONE:
		case 32: 
		case -2830:
		case -5242:
		case -2831:
		case -6002:
		case -6003:
		case -1762:
		case -1763:
		case -1764:
		case -1765:
		case -97890:
		case -9789001:
		case -972550:
		case -978901:
		case -978902:
		case -9789020:
		case -99255:
		case -97255:
		case -2250:
		case -2251:
		case -2252:
		case -2264:
		case -2253:
		case -2254:
		case -2255:
		case -2256:
		case -2257:
		case -2258:
		case -2259:
		case -2260:
		case -2261:
		case -2262:
		case -2263:
			break;
		default:
			List<Key> keyList = this.keyList;
			try {
				if (keyList != null) {
					for (Key key : this.keyList) { 
						if (key.codes[0] == primaryCode) {
							showPreviewPopup(key, primaryCode);
						}
					}
				}

			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * Hit-testing runs for every action, including ACTION_DOWN, so the first key touched is
	 * recorded too. The extra codes skipped in the switch are also rejected by hasCharKey, so the
	 * letter index stays aligned with onDraw.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		 
		try{
		  float eventX = event.getX();
          float eventY = event.getY();
          float historicalX;
          float historicalY;
          float pointXX = event.getX();
		  float pointYY  = event.getY() ; 
		  int i = 0;
		  for (Key key : keyList) {
  		   	switch (key.codes[0]) {
				case -978903:
				case -6003:
				case -6002:
				case -2831:
				case -2830:
				case Keyboard.KEYCODE_DELETE:
				case Keyboard.KEYCODE_DONE:
				case Keyboard.KEYCODE_SHIFT:
				case 32:
					continue;
				default:
					try{
					if(key.label != null && hasCharKey(key)) {
					    // Hit-testing uses keyWidth and keyHeight from the last letter key
					    // recorded in onDraw, so every letter key is treated as that size.
					    // letterX[i] is the i-th labelled key that passes hasCharKey, in the order
					    // onDraw met it, so the index here has to advance under the same rule.
					    if(pointXX >= letterX[i] && pointXX <= letterX[i] + keyWidth && 
						   pointYY >= letterY[i] && pointYY <= letterY[i] + keyHeight) {
							// collect the letters hit through swiping
							
							if(hitLatter==null||hitLatter.contains("null")||hitLatter.isEmpty()){
								 hitLatter = hitLatter + key.label;  
							}else{
							// A letter is appended only when it differs from the last one
							// collected: with "ab" collected, crossing b again adds nothing, but
							// crossing a gives "aba".
							if(!hitLatter.endsWith(key.label.toString())){
							
							  hitLatter = hitLatter + key.label; 
							  dismissPreviewPopUp();
							 }
						}}
					    i++;
					}}catch(Exception e){
					}
					break;
				}
		     }
		  
            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                  mX = eventX;
                  mY = eventY;
                  break;
              // Each move adds one segment from the previous point through the batched historical
              // points to the current one, so DrawPath can give each segment its own width.
              case MotionEvent.ACTION_MOVE:
            	  try{
            
            	    AllUtils.isMoving = true;
            	    
            	    if(mPaths.size()>25)
            	    	mPaths.remove(0);
            	    
            	    resetDirtyRect(eventX, eventY);  
                    mPath=new Path(); 
            		mPath.moveTo(mX, mY);  
            
                    final int historySize = event.getHistorySize();
                    for (int j = 0; j < historySize; j++) {
                        historicalX = event.getHistoricalX(j);
                        historicalY = event.getHistoricalY(j);
                        expandDirtyRect(historicalX, historicalY); 
                        mPath.lineTo(historicalX, historicalY); 
                    }
                    mX = eventX;
                    mY = eventY;
                    mPath.lineTo(mX, mY);
                    mPaths.add(mPath);  
            	   }catch(Exception e){ 
            	   }
                invalidate();
                break;
                
              case MotionEvent.ACTION_UP: 
            	try{
            	  AllUtils.isMoving = false;
            	  
            	  // A single tap collects one letter and is not published; swiping across h and i
            	  // publishes "hi" with isSwipe following enableSwipe.
            	  if(hitLatter.length() > 1){
	            	  AllUtils.isSwipe=enableSwipe;
	            	  AllUtils.SwipeWords=hitLatter; 
            	  }
            	  hitLatter="";
            	    invalidate(); 
            	    try{
            	    	mPath.reset();
            	    	mPaths.clear();
            	    }catch(Exception e){}
            	    
                    try{
                 	// Runs after the publish step, so a gesture on a layout that is not 33 keys
                 	// still ends with isSwipe false.
                 	if(keyList.size() != 33 || !enableSwipe){
                     AllUtils.isSwipe=false;
                 	}
                    }catch(Exception e){
                    	AllUtils.isSwipe=false;
                    	try{
                        	mPath.reset();
                        	mPaths.clear();
                        }catch(Exception ee){}
                        invalidate();
                    }
            	  }catch(Exception e){
            		  AllUtils.isSwipe=false;
                    	try{
                        	mPath.reset();
                        	mPaths.clear();
                        }catch(Exception ee){}
                        invalidate();
            	  } 
                  break;
              // A gesture the system cancels is dropped with its letters and trail, unpublished.
              case MotionEvent.ACTION_CANCEL:
            	  AllUtils.isMoving = false;
            	  hitLatter="";
            	  mPaths.clear();
            	  invalidate();
                  break;
          }
         }catch(Exception e){}
		 
		 // The base class still receives every event, so ordinary presses and long presses are
		 // handled as usual; its result is returned.
		 return super.onTouchEvent(event);
	}
	
	// Function keys are excluded from swipe letter tracking.
	private boolean hasCharKey(Key key) {
		// Any code not listed, including labelled symbols and digits, counts as a letter.
		boolean result = true;
		
		if (key.codes[0] == -2830 || key.codes[0] == -2831
			  || key.codes[0] == -5000 || key.codes[0] == -6002
			  || key.codes[0] == -6003 || key.codes[0] == -97890
			  || key.codes[0] == -9789001 || key.codes[0] == -1762
			  || key.codes[0] == -1763 || key.codes[0] == -1764
			  || key.codes[0] == -1765 || key.codes[0] == 978907
              || key.codes[0] == -972550 || key.codes[0] == -978903
              || key.codes[0] == -99255 || key.codes[0] == -97255 || key.codes[0] == -978901
              || key.codes[0] == -978902 || key.codes[0] == -9789020
			 
		      || key.codes[0] == Keyboard.KEYCODE_DELETE  || key.codes[0] == Keyboard.KEYCODE_SHIFT
		      || key.codes[0] == Keyboard.KEYCODE_DONE
			  || key.codes[0] == 32
		   )
		    {
			result = false;
		  }
		
		return result;
	}

	/**
	 * Always leaves popup null, even when dismiss throws, so callers may call this before building
	 * a new popup whether or not one is showing.
	 */
	public void dismissPreviewPopUp() {
		try {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
				popup = null;
			} else {
				popup = null;
			}
		} catch (Exception e) {
			popup = null;
		}
	}

	 

	/**
	 * Scales by screen density and rounds: 8 dp at density 2.0 gives 16 px, and 3 dp at 1.5 gives
	 * 4.5, which rounds to 5.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		return Math.round(dp * displayMetrics.density);
	}

}
