/*
 * Static Android helpers for the game. They cover a cached device id and test-device check,
 * network, account, permission and package queries, key-hash logging, shell command execution, and
 * opening store pages, a video channel, a share chooser and a text input dialog. The device id and
 * the test-device result are computed once and kept in static fields shared by all callers. The
 * text dialog is built on the Android UI thread and hands its result back to the libGDX thread
 * through Gdx.app.postRunnable.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.breakout.teenpatti.MainActivity;
import com.breakout.teenpatti.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AppUtils {

	/**
	 * Cached after the first getDeviceId call, so later calls ignore whatever context is passed
	 * in.
	 */
	private static String deviceId;
	/**
	 * Boxed so that null can mean "not yet checked".
	 */
	private static Boolean testDevice;
	private static String[] testDeviceIds = { "ffffffff-f4a1-7248-9c1c-96300033c587","ffffffff-e933-d4dc-127b-ff270033c587","00000000-63bf-bac1-d352-3b780033c587"};

	public static String getDeviceId(Context _context) {
		// The first call builds the id from the telephony device id, the SIM serial and the
		// Android ID; there is no locking around this.
		if (deviceId == null) {
			final TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			// Prefixing with "" turns a null value into the text "null", so the hashCode calls
			// below never see null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash fills the high 64 bits. The low 64 bits take the device id hash
			// shifted up 32 and the serial hash masked to 32 unsigned bits, so a serial hash of -1
			// becomes 0xffffffffL rather than sign-extending over the upper half.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			deviceId = deviceUuid.toString();
			System.err.println(deviceId);
		}
		return deviceId;
	}

	public static boolean isTestDevice(Context _context) {		
		if (testDevice == null) {
			// Reuses the cached device id, compares it against the fixed list, and then caches
			// that answer too.
			testDevice = isTestDeviceId(getDeviceId(_context));
		}
		return testDevice;
	}

	private static boolean isTestDeviceId(String deviceId) {
		for (int i = 0; i < testDeviceIds.length; i++) {
			if (testDeviceIds[i].equals(deviceId)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmulator() {
		// Treats a product name of exactly "sdk", or any product name containing "vbox", as an
		// emulator.
		return "sdk".equals( Build.PRODUCT ) || Build.PRODUCT.contains("vbox");
	}

	public static void loadImage(String url, boolean profilePic, AvatarCallback callback) {
		// Profile pictures are requested at 200 by 200; other images pass -1 for both sizes.
		if (profilePic) {
			new ImageDownloader(callback, false, 200, 200).execute(url);
		} else {
			new ImageDownloader(callback, false, -1, -1).execute(url);
		}
	}

	public static boolean isNetworkConnected(Context _context) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager;
		NetworkInfo activeNetInfo;
		connectivityManager = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only an active network that reports connected gives true. No network, or one that is
		// still connecting, gives false after a log line.
		if (activeNetInfo == null) {
			System.out.println("Network Not Connected...Please Try Again");
		} 
		else if (activeNetInfo.isConnected()) {
			isConnected = true;
		} 
		else if (activeNetInfo.isConnectedOrConnecting()) {
			System.out.println("Network is connecting Now please patient");
		}
		return isConnected;
	}

	/**
	 * Logs the Base64 SHA-1 of each signing certificate. The Base64.DEFAULT flag ends the
	 * output with a newline.
	 */
	public static void printKeyHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 
					PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Hash key", keyHash);
				System.out.println("Hash key" + keyHash);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}

	public static String getGoogleAccountName(Context _context) {
		Account account = findGoogleAccount(AccountManager.get(_context));
		if (account == null) {
			return null;
		}
		return account.name;
	}

	private static Account findGoogleAccount(AccountManager accountManager) {
		// Takes the first account of type com.google, or null when there is none, in which case
		// getGoogleAccountName also returns null.
		final Account[] accounts = accountManager.getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0] : null;
	}

	public static boolean isPackageInstalled(Context _context, String packagename) {
		try {
			// The call is made only for its exception: NameNotFoundException is the only path that
			// returns false.
			_context.getPackageManager().getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String execCommand(String command, boolean requestRoot) {
		Process proc = null;
		try {
			if (!requestRoot) {
				proc = Runtime.getRuntime().exec(command);
			}
			else {
				// With root requested, the whole command runs through su -c as a single argument
				// string.
				proc = Runtime.getRuntime().exec(new String[] { "su", "-c", command });
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			// Collects standard output line by line, ending each line with a newline. On any
			// exception the trace is printed and an empty string is returned.
			String output = "";
			String line;
			while ((line=reader.readLine()) != null) {
				output = output + line + "\n";
			}
			return output;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Also closes the process's streams, and so the reader.
			if (proc != null) {
				proc.destroy();
			}
		}

		return "";
	}

	public static KeyStore getKeyStore() throws KeyStoreException {
		KeyStore keyStore = null;
		try {
			// Returns a store of the platform's default type that is not yet loaded, so callers
			// must call load on it before reading entries.
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		} catch (KeyStoreException kse) {
			throw new KeyStoreException(kse);
		}
		return keyStore;
	}

	public static void openYoutubeChannel(MainActivity mainActivity) {
		// Tries the YouTube app first by pinning its package. If no activity handles that, the
		// same link opens in any available viewer.
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
			i.setPackage("com.google.android.youtube");
			mainActivity.startActivity(i);
		}
		catch (ActivityNotFoundException anfe)
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
			mainActivity.startActivity(i);
		}
	}

	public static void openAppStore(MainActivity activity, String packageName) {
		try {
			// A market link opens the store app. When no activity can handle it, the web store
			// page opens instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName))); 
		}
	}

	public static void openAppPage(MainActivity activity, String packageName) {
		openAppStore(activity, packageName);
	}

	public static void showTextInputDialog (final Activity activity, final Input.TextInputListener listener, final String title, final String initialText, final String hint, final boolean numericOnly, final int maxLength) {
		// The dialog must be built on the Android UI thread, so all of the setup is posted there.
		activity.runOnUiThread(new Runnable() {
			public void run () {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);

				alert.setTitle(title);

				final EditText input = new EditText(activity);
				input.setHint(hint);
				input.setText(initialText);
				input.setSingleLine();
				if (numericOnly) {
					input.setRawInputType(InputType.TYPE_CLASS_PHONE);
					input.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				// A maxLength of -1 means no limit. Any other value installs a single LengthFilter
				// that caps the text.
				if (maxLength != -1) {
					InputFilter[] filters = new InputFilter[1];
					filters[0] = new InputFilter.LengthFilter(maxLength);
					input.setFilters(filters);
				}
				alert.setView(input);
				// OK reads the field's text at click time and delivers it on the libGDX thread.
				alert.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int whichButton) {
						Gdx.app.postRunnable(new Runnable() {
							public void run () {
								listener.input(input.getText().toString());
							}
						});
					}
				});
				alert.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int whichButton) {
						Gdx.app.postRunnable(new Runnable() {
							public void run () {
								listener.canceled();
							}
						});
					}
				});
				// Dismissing without a button, for example with back, also reports canceled, so
				// the listener hears either input or canceled.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel (DialogInterface arg0) {
						Gdx.app.postRunnable(new Runnable() {
							public void run () {
								listener.canceled();
							}
						});
					}
				});
				alert.show();
			}
		});
	}

	/**
	 * Any failure while building or starting the chooser is caught and ignored, so the caller gets
	 * no signal.
	 */
	public static void shareText(MainActivity activity, String message, String chooserTitle) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, message);
			activity.startActivity(Intent.createChooser(intent, chooserTitle));
		} catch (Exception e) {
		}
	}

	public static boolean hasPermission(Context _context, String permission) {
		int res = _context.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static String getAppVersion(Context context) {
		String result = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Builds "label versionName.versionCode"; for example, version name 1.2 and code 15
			// give "App 1.2.15" for a label of App. If the package lookup fails, the result stays
			// an empty string.
			result = packageInfo.applicationInfo.loadLabel(context.getPackageManager()) + " "
					+ packageInfo.versionName + "." + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
}
