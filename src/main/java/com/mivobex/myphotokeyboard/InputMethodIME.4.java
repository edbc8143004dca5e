package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import java.util.ArrayList;
import java.util.Map;

/**
 * Input method service that turns key presses from the on-screen keyboard into edits on the
 * current InputConnection. Negative key codes are commands (layout switches, cursor moves,
 * clipboard actions, panel toggles); other codes are committed as characters.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, HandShakeListener {

    /**
     * Gates both the hint layout (showhintnewkeyboard) and the automatic shift after a period.
     * While false, neither happens.
     */
    public boolean tmpShowSuggestion = true;// FOR CONTROLL SUGGESTION VIEW

    /**
     * Static, so every instance of this service shares the template state. templateString holds
     * the characters typed while the template panel is visible and is the text its filter runs on.
     */
    static boolean isTemplateAdded = false;
    static String templateString = "";
    static FrameLayout flTemplate;
    ListView lvTemplate;
    TemplatesAdapter templateAdapter;
    static boolean isTempPreviceDontShow = true;
    private RelativeLayout templateLayout;

    private RelativeLayout r2;

    RelativeLayout Text_options_pad;
    LinearLayout headertext, keyboardly;

    boolean isPopupOpen;
    int keybpardHeight = 0;

    /**
     * Cleared by several cursor and selection commands in onKey.
     */
    private Map<Keyboard.Key, View> mMiniKeyboardCache;

    private MyKeypadView keyboard;
    LinearLayout hindLayout;// hint layout view

    LinearLayout mainMenu;
    HorizontalListView hlist;
    String suggestedWord;

    /**
     * Two-state shift button state, used only while AllUtils.isCapsOn is false. With isCapsOn
     * true, shift toggles isCaps instead.
     */
    boolean isShiftOnOffbtn = false;
    int selectedTheme = 0;
    GridView emojiGrid = null;
    /**
     * False means the current capital is one-shot: the next letter schedules shift off and sets
     * this back to true.
     */
    boolean isCapsOnOffFlg = false;// Caps On
    /**
     * Set by an explicit shift-on. While true, the automatic caps changes after delete, Enter, a
     * letter or a layout return are skipped.
     */
    boolean isNewCapital = false;
    /**
     * True while a symbol or numeric layout is loaded and false for letter layouts. Delete runs
     * its caps handling only when it is false.
     */
    boolean isCheckflg = false;
    boolean isWordsComesFromDelete = false;
    boolean isSwiped;
    boolean isEmojiClick = false;
    boolean isEditorisOpen = false;
    boolean editorisOpen = false;

    private RelativeLayout optionMenus;// main layout

    private boolean isCaps = false;
    /**
     * False until the first delete after typing. That delete copies the text before the cursor
     * into shakeWord, and any character key resets the flag, so shakeWord keeps the text as it
     * stood before a run of deletes.
     */
    boolean shakeventflg = false;

    String word = "";
    ArrayList<String> result = null;

    boolean setClick = false;
    private MyKeyboardControlView kv;
    String shakeWord = "";

    /**
     * While true, the cursor commands for line end and text start select text instead of only
     * moving the caret.
     */
    boolean Toggle_selection = false;

    /**
     * Only primaryCode is read here. The keyCodes array passed by the recursive shift calls below
     * has no effect.
     */
    @Override
    @SuppressLint("NewApi")
    public void onKey(int primaryCode, int[] keyCodes) {

        AllUtils.fisrtCharCode = primaryCode;
        InputConnection ic = getCurrentInputConnection();

        setClick = false;
        // Every key press takes the emoji grid out and shows the keyboard again, so the emoji case
        // can add the grid without it already having a parent. Android rejects adding a child that
        // still has one.
        r2.removeView(emojiGrid);
        kv.setVisibility(View.VISIBLE);
        if (headertext.getVisibility() == View.VISIBLE)
            headertext.setVisibility(View.GONE);

        // A delete that threw sets isDeleteFlag, so the next key press is swallowed: it only
        // redraws the keys and clears the flag.
        if (!AllUtils.isDeleteFlag) {
            switch (primaryCode) {

            // The cases from here down to -97255 differ only in which symbol layout they load.
            // Each sets isCheckflg so delete leaves caps alone while symbols show.
            case -9789020:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty2,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            case -9789001:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty2,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            // Forces shift on and marks it as an explicit capital (isNewCapital), so later letters
            // keep it.
            case -978903:
                AllUtils.wordExist = true;
                CapsOn();

                if (isEnglishCharacter()) {
                    AllUtils.tmpdeletefalg = true;
                    kv.setShifted(true);
                }
                kv.invalidate();
                isCaps = true;
                isCapsOnOffFlg = true;
                isNewCapital = true;
                break;

            case -978902:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty1,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            case -978901:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -972550:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty3,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -99255:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -97890:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty1,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -97255:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty3,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            // The numeric layout depends on flg_lang_change. Value 1 matches no branch, so the
            // previous layout object is set again.
            case -6003:
                isCheckflg = true;
                AllUtils.wordExist = true;
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this, R.xml.numeric_querty,
                            keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            R.xml.layout3_numeric_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            R.xml.right_numeric_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this, R.xml.left_numeric_querty,
                            keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            case -6002:

                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.num_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            // .com key
            case -5242:
                // isCaps decides the case before the shift below runs, so ".COM" is still
                // committed in uppercase even though that shift turns caps off.
                if (isCaps) {
                    if (!isCapsOnOffFlg) {
                        isCapsOnOffFlg = true;
                        if (AllUtils.isCapsOn) {
                            // A one-shot capital under automatic caps is cleared by replaying a
                            // shift press. isCapsOnOffFlg is set to true first, so this happens
                            // only once.
                            onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT });
                        }
                    }
                    ic.commitText(".COM", 1);
                } else
                    ic.commitText(".com", 1);
                break;

            // The emoji key toggles on isEmojiClick. The first press hides the other panels and
            // shows the grid in place of the keyboard; the second press restores the keyboard.
            case -5000:
                isTempPreviceDontShow = true;

                flTemplate.setVisibility(View.GONE);
                isTemplateAdded = false;

                if (!isEmojiClick) {
                    isEmojiClick = true;
                    setClick = true;
                    AllUtils.wordExist = true;
                    if (mainMenu.getVisibility() == View.GONE) {// set suggestion
                                                                // view
                        hindLayout.setVisibility(View.GONE);
                        // Gives the suggestion bar an empty list before it is shown, so words from
                        // earlier typing are not shown again.
                        result = null;
                        result = new ArrayList<String>();
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));

                        mainMenu.setVisibility(View.VISIBLE);
                    }

                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    if (optionMenus.getVisibility() == View.VISIBLE) {
                        optionMenus.setVisibility(View.GONE);

                    }

                    if (Text_options_pad.getVisibility() == View.VISIBLE) {
                        Text_options_pad.setVisibility(View.GONE);
                    }
                    headertext.setVisibility(View.VISIBLE);
                    AllUtils.tmp_flg = 0;
                    initEmojiAdapter();
                    kv.setVisibility(View.GONE);

                    r2.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), android.R.anim.fade_in));
                    // The grid is added after kv is hidden. The next key press of any kind removes
                    // it again at the top of onKey.
                    r2.addView(emojiGrid);

                } else {
                    // The grid was already removed and kv shown at the top of onKey, so this
                    // branch only resets panels and flags.
                    if (Text_options_pad.getVisibility() == View.VISIBLE)
                        Text_options_pad.setVisibility(View.GONE);// text option
                                                                  // view
                    if (optionMenus != null)
                        optionMenus.setVisibility(View.GONE);
                    isEmojiClick = false;
                    setClick = false;
                    kv.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fadein));
                    // Rebuilds the current letter layout when the editor panel was open, because
                    // that panel replaced the keyboard.
                    if (isEditorisOpen) {
                        SelectQuery();
                        kv.setKeyboard(keyboard);
                    }
                }

                break;

            // /from Hint layout to open same layout as before
            case -2831:
                // Returns from the hint layout to the letter layout of the current language,
                // chosen by flg_lang_change (0 to 4) and indexed by AllUtils.CurrentLang.
                AllUtils.wordExist = true;
                isCheckflg = false;
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            defaultquerty[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 1)
                    keyboard = new MyKeypadView(this,
                            default3keyquerty[AllUtils.CurrentLang],
                            keybpardHeight, 0);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            layout3simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            layout4simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            layout5simple[AllUtils.CurrentLang], keybpardHeight,
                            0);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                try {

                    // An explicit capital survives the layout swap. Shift is turned back on in the
                    // new layout.
                    if (isNewCapital) {
                        CapsOn();
                        isCapsOnOffFlg = true;
                        isCaps = true;
                    }

                    // Throws when nothing is before the cursor: charAt(0) on empty text, or on
                    // null. The catch below treats that as the start of the text.
                    char mword = getCurrentInputConnection()
                            .getTextBeforeCursor(1, 0).charAt(0);

                    if (Character.isLetter(mword)) {
                        if (Character.isUpperCase(mword)) {
                            // An uppercase letter before the cursor under automatic caps means a
                            // one-shot shift is pending. Replaying shift turns it off.
                            if (!isNewCapital && AllUtils.isCapsOn) {
                                isCapsOnOffFlg = false;
                                isCaps = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT });// press
                                                                  // shift key
                            }
                        }
                    }
                } catch (Exception e) {

                    // Empty text before the cursor starts a sentence, so a one-shot shift is
                    // turned on unless an explicit capital is already set.
                    if (!isNewCapital) {
                        isCaps = true;
                        isCapsOnOffFlg = false;
                        SelectQuertyShiftOn();
                    }
                }
                break;

            // Same steps as -2831.
            case -2830:
                AllUtils.wordExist = true;
                isCheckflg = false;

                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            defaultquerty[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 1)
                    keyboard = new MyKeypadView(this,
                            default3keyquerty[AllUtils.CurrentLang],
                            keybpardHeight, 0);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            layout3simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            layout4simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            layout5simple[AllUtils.CurrentLang], keybpardHeight,
                            0);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                try {

                    if (isNewCapital) {
                        CapsOn();
                        isCapsOnOffFlg = true;
                        isCaps = true;
                    }

                    char mword = getCurrentInputConnection()
                            .getTextBeforeCursor(1, 0).charAt(0);

                    if (Character.isLetter(mword)) {
                        if (Character.isUpperCase(mword)) {
                            if (!isNewCapital && AllUtils.isCapsOn) {
                                isCapsOnOffFlg = false;
                                isCaps = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT });// press
                                                                  // shift key
                            }
                        }
                    }
                } catch (Exception e) {

                    if (!isNewCapital) {
                        isCaps = true;
                        isCapsOnOffFlg = false;
                        SelectQuertyShiftOn();
                    }
                }
                break;

            case -2264: // to delete char
                try {

                    kv.setVisibility(View.GONE);

                    if (mainMenu.getVisibility() == View.GONE) {
                        hindLayout.setVisibility(View.GONE);
                        mainMenu.setVisibility(View.VISIBLE);
                    }

                    Toggle_selection = false;
                    // Shift and sym meta states are cleared first so that the key events sent next
                    // are not read with those modifiers.
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);

                } catch (Exception e) {

                }
                break;

            // to select char
            case -2263:
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    InputConnection ci = getCurrentInputConnection();
                    ExtractedText tabet = ci.getExtractedText(
                            new ExtractedTextRequest(), 0);
                    int tabselectionStart = tabet.selectionStart;
                    int selectionEnd = tabet.selectionEnd;
                    ci.setSelection(tabselectionStart + 5, 0);
                    mMiniKeyboardCache.clear();
                } catch (Exception e) {

                }

                break;

            case -2262: // to paste
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.paste);
                } catch (Exception e) {

                }
                break;

            case -2261: // to cut

                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.cut);
                } catch (Exception e) {

                }

                break;

            case -2260: // to copy
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.copy);
                } catch (Exception e) {

                }
                break;

            case -2259:// to go next line and cursor ovvor at the last of the
                // line
                try {
                    kv.setVisibility(View.GONE);
                    mMiniKeyboardCache.clear();
                    // With selection mode off, the caret moves to the end of the current line.
                    // With it on, the text from the selection start to the end is selected.
                    if (!Toggle_selection) {
                        if (getCurrentInputConnection() != null) {
                            CharSequence textAfter = getCurrentInputConnection()
                                    .getTextAfterCursor(1024, 0);
                            if (!TextUtils.isEmpty(textAfter)) {
                                // Scans at most 1024 characters after the cursor, starting at
                                // index 1, for the first line break. Example: after-text "ab\ncd"
                                // stops at 2, and with 3 characters before the cursor the caret
                                // goes to 5.
                                int newPosition = 1;
                                while (newPosition < textAfter.length()) {
                                    char chatAt = textAfter.charAt(newPosition);
                                    if (chatAt == '\n' || chatAt == '\r') {
                                        break;
                                    }
                                    newPosition++;
                                }
                                if (newPosition > textAfter.length())
                                    newPosition = textAfter.length();
                                try {
                                    CharSequence textBefore = getCurrentInputConnection()
                                            .getTextBeforeCursor(
                                                    Integer.MAX_VALUE, 0);
                                    if (!TextUtils.isEmpty(textBefore)) {
                                        // getTextAfterCursor gives an offset relative to the
                                        // caret. Adding the length of the text before it turns
                                        // that into the absolute position that setSelection needs.
                                        newPosition += textBefore.length();
                                    }
                                    getCurrentInputConnection().setSelection(
                                            newPosition, newPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        Toggle_selection = true;// select text go to edn of the
                                                // line
                        InputConnection ic_end = getCurrentInputConnection();
                        ExtractedText txt_end = ic_end.getExtractedText(
                                new ExtractedTextRequest(), 1);
                        int start = txt_end.selectionStart;
                        // The selection runs from the current selection start to the end of the
                        // extracted text.
                        ic_end.setSelection(start, txt_end.text.length());
                    }
                } catch (Exception e) {

                }
                break;

            case -2258: // to move cursor down
                try {
                    kv.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception e) {

                }
                break;

            case -2257: // to move cursor to the start of the text
                try {
                    kv.setVisibility(View.GONE);
                    // With selection mode off, the caret jumps to 0. With it on, the text from the
                    // caret back to 0 is selected, with the anchor at the caret.
                    if (!Toggle_selection) {
                        getCurrentInputConnection().setSelection(0, 0);

                    } else {

                        Toggle_selection = true;
                        InputConnection ic_left = getCurrentInputConnection();
                        String strbeforeCursor = ic_left
                                .getTextBeforeCursor(Integer.MAX_VALUE, 0)
                                .toString();
                        if (strbeforeCursor.length() > 0) {
                            getCurrentInputConnection().setSelection(
                                    strbeforeCursor.length(), 0);
                        }
                    }
                    mMiniKeyboardCache.clear();
                } catch (Exception e) {

                }
                break;

            case -2256: // to close popup Window
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    optionMenus.setVisibility(View.GONE);
                    optionMenus.removeAllViews();
                    Text_options_pad.setVisibility(View.GONE);
                    keyboardly.setVisibility(View.GONE);
                    kv.setVisibility(View.VISIBLE);
                    isEditorisOpen = false;
                    SelectQuery();
                    kv.setKeyboard(keyboard);
                    kv.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fadein));

                    editorisOpen = false;
                    isPopupOpen = false;
                    setClick = false;
                } catch (Exception e) {

                }
                break;

            case -2255: // to move cursor right
                try {
                    kv.setVisibility(View.GONE);

                    // Moves right only when the text before the cursor is shorter than the whole
                    // extracted text, which means the caret is not at the end.
                    int sLenght = ic
                            .getTextBeforeCursor(Integer.MAX_VALUE, 1)
                            .toString().length();

                    CharSequence s = ic.getExtractedText(
                            new ExtractedTextRequest(), 0).text;

                    int tLenght = s.toString().length();
                    if (sLenght != tLenght) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                    }
                } catch (Exception e) {

                }
                break;

            case -2254: // to select word

                try {
                    kv.setVisibility(View.GONE);

                    // Sends a shift-down (action 0) with no key-up, leaving shift held so that
                    // later cursor keys extend a selection. Turning the mode off clears that meta
                    // state.
                    if (!Toggle_selection) {
                        Toggle_selection = true;
                        getCurrentInputConnection()
                                .sendKeyEvent(
                                        new KeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT));
                        Toast.makeText(getApplicationContext(), "on", 100)
                                .show();

                    } else if (Toggle_selection) {
                        Toggle_selection = false;
                        mMiniKeyboardCache.clear();
                        getCurrentInputConnection().clearMetaKeyStates(
                                KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        Toast.makeText(getApplicationContext(), "off", 100)
                                .show();

                    }

                } catch (Exception e) {

                }
                break;

            case -2253: // to move cursor left
                try {
                    kv.setVisibility(View.GONE);

                    int sLenght = ic
                            .getTextBeforeCursor(Integer.MAX_VALUE, 1)
                            .toString().length();

                    // At position 0 there is nothing to the left, so no key is sent.
                    if (sLenght > 0) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                    }

                } catch (Exception e) {

                }
                break;

            case -2252: // to clear entire text
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Selects all, then commits an empty string over the selection, which empties
                    // the field.
                    ic.performContextMenuAction(android.R.id.selectAll);
                    ic.commitText("", 1);

                } catch (Exception e) {

                }
                break;

            case -2251: // to move cursor up
                try {
                    kv.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                } catch (Exception e) {

                }
                break;

            case -2250: // to select entire text
                try {
                    kv.setVisibility(View.GONE);
                    ExtractedText txt = ic.getExtractedText(
                            new ExtractedTextRequest(), 1);
                    // Selects from 0 to the length of the extracted text.
                    ic.setSelection(0, txt.text.length());
                } catch (Exception e) {

                }
                break;

            case -1763: // to open numerick keypad
                isCheckflg = true;
                AllUtils.wordExist = true;

                // Shifted numeric layouts follow the same flg_lang_change mapping as -6003. Value
                // 1 again leaves the previous layout.
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            R.xml.numeric_shift_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            R.xml.layout3_numeric_shift_querty, keybpardHeight,
                            1);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            R.xml.right_numeric_shift_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            R.xml.left_numeric_shift_querty, keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            case -1762: // numeric to symbol
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            case Keyboard.KEYCODE_DELETE:

                // Delete brings back the suggestion bar when the hint layout was in use, then
                // takes the swipe path or the single-character path.
                AllUtils.wordExist = true;
                // in case of user used hint layout to type
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    result = null;
                    result = new ArrayList<String>();
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth()));

                    mainMenu.setVisibility(View.VISIBLE);
                }

                if (!isSwiped) {
                    try {

                        CharSequence tempLeftStr = ic.getExtractedText(
                                new ExtractedTextRequest(), 0).text;
                        // Runs only when the field has text. A null extracted text or an empty
                        // text before the cursor throws and lands in the catch.
                        if (tempLeftStr.toString().length() >= 1) {

                            boolean emojiDetected = false;

                            char mword = ic.getTextBeforeCursor(1, 0).charAt(0);

                            // Only the first delete of a run takes the snapshot. Later deletes
                            // keep it until a character key resets shakeventflg.
                            if (!shakeventflg) {
                                isWordsComesFromDelete = true;
                                shakeWord = "";

                                shakeWord += getCurrentInputConnection()
                                        .getTextBeforeCursor(
                                                Integer.MAX_VALUE, 0)
                                        .toString();
                                shakeventflg = true;
                            }

                            // if template clicked and have character
                            if (templateAdapter != null
                                    && flTemplate.getVisibility() == View.VISIBLE
                                    && templateString.length() > 0) {
                                lvTemplate.setVisibility(View.VISIBLE);
                                templateLayout.setVisibility(View.GONE);
                                // Drops the last filter character to match the one being deleted.
                                // Example: "hello" becomes "hell".
                                templateString = templateString.substring(0,
                                        templateString.length() - 1);
                                templateAdapter.getFilter().filter(
                                        templateString);
                            }

                            // Sorts the character before the cursor. Only the branch for a defined
                            // non-letter character that is not a digit, control or high surrogate
                            // can lead to a two-character delete.
                            if (Character.isLetter(mword)) {

                                Log.d("main", "isLetter");
                            } else if (Character.isISOControl(mword))
                                Log.d("main", "isIsoCHar");
                            else if (Character.isDigit(mword))
                                Log.d("main", "isDigit");
                            else if (Character.isHighSurrogate(mword))
                                Log.d("main", "isHigh Surrigate");
                            else if (Character.isDefined(mword)) {
                                Log.d("main", "isDefined");
                                // A low surrogate before the cursor with a high surrogate one
                                // further back is one supplementary character, such as an emoji.
                                // Both UTF-16 units are deleted so no half pair is left.
                                if (Character.isHighSurrogate(ic
                                        .getTextBeforeCursor(2, 0).charAt(0))) {
                                    Log.d("main", "isEmoji");
                                    emojiDetected = true;
                                    ic.deleteSurroundingText(2, 0);
                                }
                            }

                            if (!emojiDetected) {
                                ic.deleteSurroundingText(1, 0);
                                // Masking with IME_FLAG_NO_ENTER_ACTION as well makes fields that
                                // set that flag fall through to default even when they name an
                                // action. Only such fields and fields without an action reach the
                                // caps handling.
                                switch (getCurrentInputEditorInfo().imeOptions
                                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {

                                case EditorInfo.IME_ACTION_DONE:
                                case EditorInfo.IME_ACTION_GO:
                                case EditorInfo.IME_ACTION_NEXT:
                                case EditorInfo.IME_ACTION_SEARCH:
                                case EditorInfo.IME_ACTION_SEND:

                                    break;
                                default:

                                    // Caps are recomputed after a delete only under automatic
                                    // caps, in a letter layout and without an explicit capital.
                                    if (!isNewCapital && !isCheckflg
                                            && AllUtils.isCapsOn) {

                                        CharSequence s = ic.getExtractedText(
                                                new ExtractedTextRequest(), 0).text;
                                        deleteText(s.toString(), mword);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Marks the failure so that the next key press is swallowed (see the check
                        // at the top of onKey).
                        AllUtils.isDeleteFlag = true;
                        Log.d("main",
                                "Exception deleting no char " + e.toString());
                    }
                } else {
                    try {

                        // A swiped word is removed together with one more character. Example:
                        // suggestedWord "cat" deletes 4 characters.
                        getCurrentInputConnection().deleteSurroundingText(
                                suggestedWord.length() + 1, 0);
                        Log.d("tmpString", "tmpstting + " + templateString);
                        // for template
                        // if template clicked and have character
                        if (templateAdapter != null
                                && flTemplate.getVisibility() == View.VISIBLE
                                && templateString.length() > 0) {
                            lvTemplate.setVisibility(View.VISIBLE);
                            templateLayout.setVisibility(View.GONE);
                            // Takes the swiped word off the end of the filter text. Example:
                            // "hello" minus "lo" is "hel". If suggestedWord is longer than
                            // templateString, substring throws and the catch skips the remaining
                            // steps.
                            templateString = templateString.substring(0,
                                    templateString.length()
                                            - suggestedWord.length());
                            templateAdapter.getFilter().filter(templateString);
                        }
                        // If the field is now empty and a template filter was active, shift is
                        // replayed and the filter is reset to match all.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
                                .toString().length() == 0
                                && templateString.length() > 0
                                && templateAdapter != null) {

                            onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT });

                            templateString = "";
                            templateAdapter.getFilter().filter(templateString);
                        }

                        // An empty field after a swipe delete starts a sentence: one-shot shift
                        // on, unless an explicit capital is set.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
                                .toString().length() < 1
                                && isEnglishCharacter() && !isNewCapital) {
                            isCaps = true;
                            isCapsOnOffFlg = false;

                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                        }
                        // Replaces the suggestion list with an empty adapter.
                        hlist.setAdapter(new ArrayAdapter(
                                getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                    } catch (Exception e) {

                    }

                }
                break;

            case Keyboard.KEYCODE_DONE:
                AllUtils.wordExist = true;
                // in case of user used hint layout to type
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    result = null;
                    result = new ArrayList<String>();
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth()));

                    mainMenu.setVisibility(View.VISIBLE);
                }

                // Same mask as in delete. Fields with IME_FLAG_NO_ENTER_ACTION get a plain Enter
                // key event instead of their action.
                switch (getCurrentInputEditorInfo().imeOptions
                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_DONE:
                    ic.performEditorAction(EditorInfo.IME_ACTION_DONE);

                    break;
                case EditorInfo.IME_ACTION_GO:
                    // While AllUtils.isSearchOpen is set, Go closes any open GoogleSearchActivity
                    // and opens a web search for the whole field text, percent-encoded by
                    // Uri.encode, in a new task, because a service has no activity task of its
                    // own.
                    if (AllUtils.isSearchOpen) {
                        if (GoogleSearchActivity.SearchAct != null)
                            GoogleSearchActivity.SearchAct.finish();
                        String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
                                + Uri.encode(getCurrentInputConnection()
                                        .getExtractedText(
                                                new ExtractedTextRequest(), 0).text
                                        .toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                    }
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                    break;
                default:

                    // Without an editor action, Enter goes to the field as a key event.
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER));

                    // Under automatic caps, a new line starts with a one-shot capital and clears
                    // the word being tracked.
                    if (!isNewCapital && AllUtils.isCapsOn) {
                        isCapsOnOffFlg = false;
                        isCaps = true;
                        word = "";
                        SelectQuertyShiftOn();
                    }

                    break;

                }

                break;

            case Keyboard.KEYCODE_SHIFT:
                AllUtils.wordExist = true;

                // Without automatic caps, shift flips between off and an explicit capital
                // (isNewCapital) and stops there. The rest of this case runs only with
                // AllUtils.isCapsOn.
                if (!AllUtils.isCapsOn) {
                    if (isShiftOnOffbtn) {
                        isShiftOnOffbtn = false;
                        SelectQuertyShiftOff();

                        if (isEnglishCharacter()) {
                            AllUtils.tmpdeletefalg = false;
                            kv.setShifted(false);
                        }
                        isCaps = false;
                        isCapsOnOffFlg = true;
                        isNewCapital = false;
                        kv.invalidate();
                        kv.invalidateAllKeys();
                        break;
                    } else {
                        isShiftOnOffbtn = true;
                        CapsOn();

                        if (isEnglishCharacter()) {
                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                        }
                        isCaps = true;
                        isCapsOnOffFlg = true;
                        isNewCapital = true;
                        kv.invalidate();
                        break;
                    }
                }

                // With automatic caps, each press flips isCaps. Turning it on gives a one-shot
                // capital (isCapsOnOffFlg false).
                isNewCapital = false;
                isCaps = !isCaps;

                if (isCaps) {
                    SelectQuertyShiftOn();
                    isCapsOnOffFlg = false;
                    kv.invalidateAllKeys();

                } else {
                    SelectQuertyShiftOff();
                    isCapsOnOffFlg = true;
                    kv.invalidateAllKeys();
                }

                // kv.setShifted is used only for English layouts. Other languages rely on the
                // layout swap done by SelectQuertyShiftOn and SelectQuertyShiftOff.
                if (isEnglishCharacter()) {

                    if (isCaps) {
                        isCapsOnOffFlg = false;
                        AllUtils.tmpdeletefalg = true;
                    } else {
                        AllUtils.tmpdeletefalg = false;
                        isCapsOnOffFlg = true;
                    }
                    kv.setShifted(isCaps);
                    kv.invalidate();
                }

                break;

            // Code 66 is caught here so that it commits no character.
            case 66:
                break;

            default:

                if (isEditorisOpen) {
                    kv.setVisibility(View.GONE);
                }

                // The first character after a template insert starts a new filter text.
                if (isTemplateAdded) {
                    templateString = "";
                    isTemplateAdded = false;
                }

                // The key code becomes one UTF-16 char. Codes above 0xFFFF would be truncated by
                // this cast.
                char code = (char) primaryCode;

                shakeventflg = false;

                if (Character.isLetter(code) && isCaps) {

                    code = Character.toUpperCase(code);

                    // While AllUtils.isSwipe is set, nothing is committed here and the template
                    // filter is not extended.
                    if (!AllUtils.isSwipe)
                        ic.commitText(String.valueOf(code), 1);

                    int delay = 0;
                    // Only a one-shot capital schedules shift off. The flag is set to true before
                    // posting, so repeated letters do not queue more than one runnable.
                    if (!isCapsOnOffFlg) {
                        // Layout mode 1 waits 800 ms before dropping shift, unless the capital is
                        // explicit. All other cases post with no delay.
                        if (AllUtils.flg_lang_change == 1 && !isNewCapital)
                            delay = 800;

                        isCapsOnOffFlg = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Runs later on this thread, so it checks AllUtils.isCapsOn again.
                                // English layouts turn shift off directly; others replay a shift
                                // press.
                                if (AllUtils.isCapsOn) {
                                    if (isEnglishCharacter()) {
                                        SelectQuertyShiftOff();
                                        isCaps = false;

                                        AllUtils.tmpdeletefalg = false;
                                        kv.setShifted(false);

                                        kv.invalidate();
                                    } else
                                        onKey(Keyboard.KEYCODE_SHIFT,
                                                new int[] {
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT });
                                } // press shift key
                            }
                        }, delay);
                    }

                    if (AllUtils.isSuggestionView && tmpShowSuggestion)

                        showhintnewkeyboard(primaryCode, ic); // to show hint
                                                              // layout

                    // to show suggestion in template
                    if (templateAdapter != null
                            && flTemplate.getVisibility() == View.VISIBLE
                            && !AllUtils.isSwipe) {
                        templateString += code;
                        templateAdapter.getFilter().filter(templateString + "");
                    }

                } else {

                    if (!AllUtils.isSwipe) {

                        ic.commitText(String.valueOf(code), 1);
                        if (templateAdapter != null
                                && flTemplate.getVisibility() == View.VISIBLE) {
                            // While the template panel is visible, each committed character
                            // extends the filter text. Otherwise the filter text is cleared.
                            templateString += code;
                            templateAdapter.getFilter().filter(
                                    templateString + "");
                        } else
                            templateString = "";

                    }

                    switch (getCurrentInputEditorInfo().imeOptions
                            & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                        break;
                    default:
                        // In fields without an editor action, code 46 ('.') under automatic caps
                        // turns on a one-shot shift for the next sentence.
                        if (primaryCode == 46 && AllUtils.isCapsOn
                                && tmpShowSuggestion) {
                            isCaps = true;
                            isCapsOnOffFlg = false;
                            SelectQuertyShiftOn();
                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                            kv.invalidate();
                        }
                        break;
                    }
                    if (AllUtils.isSuggestionView && tmpShowSuggestion) {

                        showhintnewkeyboard(primaryCode, ic);
                    }

                    // A lowercase ASCII letter ('a' to 'z') marks the shift state as settled, so
                    // no one-shot shift-off is pending.
                    if (primaryCode >= 97 && primaryCode <= 122) {
                        isCapsOnOffFlg = true;
                    }
                }
                break;

            }
        } else {
            // Swallowed key press after a failed delete. Only the keys are redrawn and the flag is
            // cleared, so the press after it is handled normally.
            kv.invalidateAllKeys();
            AllUtils.isDeleteFlag = false;
        }
    }

}
