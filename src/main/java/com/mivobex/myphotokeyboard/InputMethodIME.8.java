package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mivobex.myphotokeyboard.adapter.HorizontalAdapter;
import com.mivobex.myphotokeyboard.colorPicker.OnDeleteKeyRepeatListener;
import com.google.android.voiceime.VoiceRecognitionTrigger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, HandShakeListener {

    private MyKeyboardControlView kv;
    private RelativeLayout r2, optionMenus;
    /**
     * When true, the next shake replaces the whole field with shakeWord instead of only the last
     * word.
     */
    boolean isWordsComesFromDelete = false;
    ArrayList<String> iconArrayList = new ArrayList<String>();
    Drawable emojiDrawable, menuDrawable, tempateDrawable, searchDrawable, closeDrawable;

    // Emoji tab handlers and toolbar icon tinting
    @SuppressWarnings("deprecation")
    private void allkeyboardclickEvent(final int selectThemeNumber) {
        v.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabBg(0, selectThemeNumber);
                // Sends code -5000 through the normal onKey path. Every alternative code is -1, so
                // no neighbouring keys are offered. Caps are turned off afterwards.
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                isCaps = false;
            }
        });

        v.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(new OnDeleteKeyRepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteemoji();
            }
        }));

        v.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFlower();
                // Each tab's tag must be a string holding an integer, or parseInt throws. The
                // value decides which tab setTabBg highlights.
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcar();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSymbols();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBell();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The people tab gets a fresh list and a rebuilt adapter. The grid is taken out
                // first so that addView does not receive a view that already has a parent.
                iconArrayList = null;
                iconArrayList = new ArrayList<String>();
                r2.removeView(emojiGrid);
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
                initEmojiAdapter();
                r2.addView(emojiGrid);
            }
        });

        if (AllUtils.isTextColorSet) {
            // SRC_IN keeps each icon's shape and replaces its colour with the theme text colour.
            // parseColor throws on a malformed colour string. All five drawables must be non-null
            // when isTextColorSet is true.
            emojiDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            tempateDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            searchDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            menuDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            closeDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                v.findViewById(R.id.btnTheme).setBackground(menuDrawable);
                v.findViewById(R.id.btn_emoji).setBackground(emojiDrawable);
                v.findViewById(R.id.btn_template).setBackground(
                        tempateDrawable);
                v.findViewById(R.id.btn_Search)
                        .setBackground(searchDrawable);
                v.findViewById(R.id.closeImeButton).setBackground(
                        closeDrawable);
            } else {
                v.findViewById(R.id.btnTheme).setBackgroundDrawable(
                        menuDrawable);
                v.findViewById(R.id.btn_emoji).setBackgroundDrawable(
                        emojiDrawable);
                v.findViewById(R.id.btn_template)
                        .setBackgroundDrawable(tempateDrawable);
                v.findViewById(R.id.btn_Search).setBackgroundDrawable(
                        searchDrawable);
                v.findViewById(R.id.closeImeButton)
                        .setBackgroundDrawable(closeDrawable);
            }
        }
    }

    public void setButtonVisibity() {

        // The listed language codes hide the second layout button. addLayout keeps the same list
        // to offer only one layout, so the two lists must change together.
        if (AllUtils.CurrentLang != 3 && AllUtils.CurrentLang != 13 && AllUtils.CurrentLang != 17
                && AllUtils.CurrentLang != 21 && AllUtils.CurrentLang != 22 && AllUtils.CurrentLang != 23
                && AllUtils.CurrentLang != 27 && AllUtils.CurrentLang != 32 && AllUtils.CurrentLang != 37
                && AllUtils.CurrentLang != 41 && AllUtils.CurrentLang != 42 && AllUtils.CurrentLang != 43
                && AllUtils.CurrentLang != 44 && AllUtils.CurrentLang != 45) {

            if (v.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE) {
                v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
            }
        } else {
            v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        }

    }

    View v;
    public boolean tmpShowSuggestion = true;
    int tmpHieght;
    int keybpardHeight = 0;

    private void initilizeHeight() {

        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // -1 means no stored height. Portrait then uses a third of the screen height, so 1920
            // px gives 640 px. Landscape uses half, so 1080 px gives 540 px.
            if (AllUtils.DynamicKeyboardHeight == -1) {
                keybpardHeight = metrics.heightPixels / 3;
            } else {
                keybpardHeight = AllUtils.DynamicKeyboardHeight;

            }

        } else {

            if (AllUtils.DynamicKeyboardHeightLandScape == -1) {
                keybpardHeight = metrics.heightPixels / 2;
                // Only the computed landscape default is recorded in checkheight; a stored height
                // is not.
                AllUtils.checkheight = keybpardHeight;

            } else {
                keybpardHeight = AllUtils.DynamicKeyboardHeightLandScape;
            }

        }

        // 40 dp converted to pixels, so the result depends on screen density.
        tmpHieght = AllUtils.DpToPx(getApplicationContext(), 40);
        tmpShowSuggestion = true;
    }

    GridView emojiGrid = null;
    HorizontalListView hlist;

    /**
     * Required by HandShakeListener; only shakes are acted on.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    boolean shakeventflg = false;
    private boolean isCaps = false;

    @Override
    public void onShake(float force) {
        // Shake replaces text only while shakeWord holds a pending word; an empty shakeWord makes
        // the shake do nothing. Any failure is swallowed and leaves the flags and shakeWord
        // unchanged.
        boolean noWord = shakeWord.equals("");
        try {
            if (!noWord) {

                ExtractedText all = getCurrentInputConnection()
                        .getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence alltextdata = all.text;
                // The text before the cursor is read only when the field holds a space, and must
                // be read before the delete below removes it.
                CharSequence beforecusordata = "";
                if (alltextdata.toString().contains(" ")) {
                    beforecusordata = getCurrentInputConnection()
                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                }
                // Deletes as many characters before the cursor as the whole field holds, so the
                // field is emptied when the cursor sits at its end.
                getCurrentInputConnection().deleteSurroundingText(
                        alltextdata.toString().length(), 0);

                String finaldata = "";
                // A word that came from deleting replaces the whole field rather than just its
                // last word.
                if (isWordsComesFromDelete) {
                    finaldata = shakeWord;
                } else {
                    // Keeps everything up to the last space and swaps only the final word. For
                    // example, "hello wor" with shakeWord "world" has its last space at index 5,
                    // giving "hello" + " " + "world" = "hello world".
                    if (beforecusordata.toString().contains(" ")) {
                        int len = beforecusordata.toString().lastIndexOf(" ");
                        finaldata = beforecusordata.toString().substring(0, len)
                                + " " + shakeWord;
                    } else
                        finaldata = shakeWord;
                }
                getCurrentInputConnection().commitText(finaldata, 0);
                // The pending state is cleared only after a successful commit.
                isWordsComesFromDelete = false;
                shakeWord = "";
                shakeventflg = false;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The voice trigger and shake listener are released here. shakeWord is cleared so a
        // pending word cannot be committed after the service ends.
        if (mVoiceRecognitionTrigger != null) {
            mVoiceRecognitionTrigger.unregister(this);
        }

        if (HandShakeEventManager.isListening())
            HandShakeEventManager.stopListening();

        shakeWord = "";
    }

    public void SetNewTemplats(int tempType2) {

        // tempType2 must be a valid index into resulttemp. The 1 places the cursor after the
        // inserted template.
        getCurrentInputConnection().commitText(AllUtils.resulttemp.get(tempType2), 1);
    }

    @SuppressWarnings({"deprecation"})
    private void addLayout() {

        // Earlier menu content is removed first so that reopening never stacks two menus.
        optionMenus.removeAllViews();
        LinearLayout newLayout = new LinearLayout(getApplicationContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.setMargins(10, 0, 10, 15);
        newLayout.setGravity(Gravity.CENTER);
        newLayout.setBackgroundResource(R.drawable.popup_box_bg);
        newLayout.setLayoutParams(params);

        GridView hori = new GridView(getApplicationContext());
        hori.setNumColumns(3);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hori.setLayoutParams(params1);
        hori.setVerticalSpacing(15);

        ArrayList<String> list = new ArrayList<String>();
        // Language 0 gets five layout choices, the other languages outside the list get two, and
        // the listed languages get one.
        if (AllUtils.CurrentLang == 0) {
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
        } else {
            if (AllUtils.CurrentLang != 3 && AllUtils.CurrentLang != 13 && AllUtils.CurrentLang != 17
                    && AllUtils.CurrentLang != 21 && AllUtils.CurrentLang != 22 && AllUtils.CurrentLang != 23
                    && AllUtils.CurrentLang != 27 && AllUtils.CurrentLang != 32 && AllUtils.CurrentLang != 37
                    && AllUtils.CurrentLang != 41 && AllUtils.CurrentLang != 42 && AllUtils.CurrentLang != 43
                    && AllUtils.CurrentLang != 44 && AllUtils.CurrentLang != 45) {
                list.add("1");
                list.add("2");
            } else {
                list.add("1");
            }
        }

        HorizontalAdapter adp = new HorizontalAdapter(getApplicationContext(), list);
        hori.setAdapter(adp);

        newLayout.addView(hori);

        newLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));

        // The height is read when the menu opens, so a later change in height does not resize an
        // open menu.
        RelativeLayout.LayoutParams paramass1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, kv.getHeight());
        optionMenus.setLayoutParams(paramass1);
        optionMenus.setBackgroundDrawable(null);
        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.addView(newLayout);
    }

    public void gridLayoutClick(int pos) {
        // Positions 0 to 4 select layouts 1 to 5. Any other position does nothing and leaves the
        // menu open. The layout is applied before the menu's views are removed.
        switch (pos) {
            case 0:

                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                optionMenus.removeAllViews();
                break;
            case 1:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout2();
                optionMenus.removeAllViews();
                break;
            case 2:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout3();
                optionMenus.removeAllViews();
                break;
            case 3:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout4();
                optionMenus.removeAllViews();
                break;
            case 4:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout5();
                optionMenus.removeAllViews();
                break;

        }


    }

    private boolean checkPackageExist(String packagename) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws when the package is not installed, so reaching the next line
            // means it exists. Any exception counts as not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (Exception e) {
        }
        return app_installed;
    }


    private VoiceRecognitionTrigger mVoiceRecognitionTrigger;
    SharedPreferences.Editor edit;
    int selectedTheme = 0;

    private void loadDictionary() {
        DictionaryLoad loadData = new DictionaryLoad();
        loadData.execute("load");
    }

    public void getMobileData() {
        try {
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Multi-word names are split on single spaces, so "Ann Lee" adds "Ann" and
                    // "Lee" as separate suggestions.
                    if (name.contains(" ")) {

                        String splitdata[] = name.split(" ");
                        for (int i = 0; i < splitdata.length; i++) {
                            if (!AllUtils.SuggestionWords.contains(splitdata[i]))
                                AllUtils.SuggestionWords.add(splitdata[i]);
                        }
                    } else {
                        if (!AllUtils.SuggestionWords.contains(name))
                            AllUtils.SuggestionWords.add(name);
                    }
                }
            }
        } catch (Exception e) {


        }
        // User dictionary words
        try {
            Uri dic = UserDictionary.Words.CONTENT_URI;
            Cursor cursor = getContentResolver().query(dic, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor
                        .getColumnIndex(UserDictionary.Words.WORD));

                if (word.contains(" ")) {

                    String splitdata[] = word.split(" ");
                    for (int i = 0; i < splitdata.length; i++) {
                        if (!AllUtils.SuggestionWords.contains(splitdata[i]))
                            AllUtils.SuggestionWords.add(splitdata[i]);
                    }
                } else {
                    if (!AllUtils.SuggestionWords.contains(word))
                        AllUtils.SuggestionWords.add(word);
                }
            }
        } catch (Exception e) {

        }
    }

    public void AddDictionaryWord() {
        try {
            InputStream is = getAssets().open("wordlist.txt");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            // One suggestion per line. On an IOException the lines read so far stay in the list.
            while ((line = reader.readLine()) != null) {
                AllUtils.SuggestionWords.add(line);
            }

            reader.close();
        } catch (IOException e) {

        }
    }

    private class DictionaryLoad extends AsyncTask<String, String, String> {

        private String resp = "load";

        @Override
        protected String doInBackground(String... params) {
            AddDictionaryWord();
            getMobileData();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after loading. Both sources are merged through a HashSet to
            // drop duplicates, because the asset word list is added without any check. The list's
            // order afterwards follows the set, not the order in which words were loaded.
            AllUtils.isDictionaryLoad = true;
            // The loaded state is persisted so later starts can see it; edit must already be set
            // before this task finishes.
            edit.putBoolean("dictionaryisLoad", true);
            edit.commit();
            Set<String> hs = new HashSet<>();
            hs.addAll(AllUtils.SuggestionWords);
            AllUtils.SuggestionWords.clear();
            AllUtils.SuggestionWords.addAll(hs);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    ArrayList<String> result = null;
    String word = "";
    String shakeWord = "";

    class myAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This local list hides the field of the same name. A single blank entry clears the
            // bar while suggestions are computed.
            ArrayList<String> result = new ArrayList<String>();
            result.add("");
            hlist.setAdapter(AllUtils.setSuggestionAdapter(
                    getApplicationContext(), result, selectedTheme,
                    hlist.getWidth())); // empty results
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // An empty word skips the lookup and leaves result as it was.
                if (!word.equals("")) {
                    result = AllUtils.getSuggestion(word);
                }
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            try {
                if (!word.equals("")) {
                    if (result.size() >= 1) {

                        // Suggestions are shown in case-insensitive alphabetical order, not in the
                        // order getSuggestion returns them.
                        Collections.sort(result,
                                new Comparator<String>() {
                                    @Override
                                    public int compare(String lhs, String rhs) {
                                        return lhs.compareToIgnoreCase(rhs);

                                    }
                                });
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));

                    } else if (result.size() <= 0) {
                        // With no match, the typed word is shown with "Touch to add" as the second
                        // entry.
                        result = null;
                        result = new ArrayList<String>();
                        result.add(word);
                        result.add("Touch to add");
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));
                    }
                } else {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add("");
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth())); // empty results
                }

            } catch (Exception e) {
            }
            super.onPostExecute(result1);
        }
    }

}
