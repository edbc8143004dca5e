package com.mivobex.myphotokeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivobex.myphotokeyboard.adapter.SlideDrawerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The launcher. Starts the startup work, asks for this keyboard to be enabled and chosen while it
 * is not the default input method, and lists the app's screens: set a photo, themes, fonts,
 * languages, keyboard settings and the system's input method settings.
 */
public class HomeActivity extends Activity {
	public static HomeActivity act;
	/** The picked photo, copied here for CropPhotoActivity, which deletes it once saved. */
	public static File mFileTemp;
	private static final int REQUEST_CODE_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		act = this;
		mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		if (savedInstanceState == null) {
			if (!KeyboardIsSet()) {
				startActivity(new Intent(getApplicationContext(), SetInputMethodActivity.class));
				// The picker lists only enabled keyboards: enabling comes first, and Back from the
				// system's settings lands on "Choose keyboard".
				if (!KeyboardIsEnabled()) {
					startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
				}
			}
			// Started last so it is on top and runs first; it finishes at once.
			startActivity(new Intent(getApplicationContext(), StartBootingActivity.class));
		}

		ArrayList<String> items = new ArrayList<String>();
		items.add("Set Photo");
		items.add("Themes");
		items.add("Fonts");
		items.add("Languages");
		items.add("Keyboard Settings");
		items.add("Enable Keyboard");
		int[] icons = { R.drawable.ic_launcher, R.drawable.themebtnxmlpress, R.drawable.fontpressxml,
				R.drawable.langpressxml, R.drawable.settindpressxml, R.drawable.layoutpressxml };
		ListView menuList = (ListView) findViewById(R.id.homeMenuList);
		menuList.setAdapter(new SlideDrawerAdapter(this, items, icons));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
				case 0:
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_CODE_GALLERY);
					return;
				case 1:
					intent = new Intent(getApplicationContext(), ApplyThemeActivity.class);
					intent.putExtra("flgbool", false);
					break;
				case 2:
					intent = new Intent(getApplicationContext(), ApplyFontActivity.class);
					intent.putExtra("fontflg", false);
					break;
				case 3:
					intent = new Intent(getApplicationContext(), LanguageActivity.class);
					break;
				case 4:
					intent = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
					intent.putExtra("backflg", false);
					break;
				default:
					intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				}
				startActivity(intent);
			}
		});
	}

	/** Copies the picked image into mFileTemp and opens CropPhotoActivity for this orientation. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_GALLERY || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(mFileTemp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Could not read the photo", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent crop = new Intent(getApplicationContext(), CropPhotoActivity.class);
		crop.putExtra("flg", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		startActivity(crop);
	}

	/** This keyboard is among the input methods enabled in the system's settings. */
	private boolean KeyboardIsEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if (info.getComponent().equals(new ComponentName(this, InputMethodIME.class))) {
				return true;
			}
		}
		return false;
	}

	/** Same check as SetInputMethodActivity: the default input method is InputMethodIME. */
	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = id == null ? null : ComponentName.unflattenFromString(id);
		return new ComponentName(getApplicationContext(), InputMethodIME.class).equals(defaultInputMethod);
	}
}
