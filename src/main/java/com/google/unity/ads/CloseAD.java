/*
 * Builds an exit dialog that can carry a cross-promotion ad fetched from a server. The constructor
 * inflates the dialog view and starts a background thread. That thread posts the package, country
 * and installed Company packages as JSON, reads back an ad id, and retries once if that app is
 * already installed. It then downloads the icon, fills the view and sets mIsLoaded. show reads
 * mIsLoaded: when it is set, the ad dialog opens on the UI thread; otherwise AlertShow opens a
 * plain exit alert. Show and click events go to the same endpoint on short-lived threads.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.unity.R;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloseAD {
	Activity activity;
	ICloseADListener listener;
	View view;
	TextView title;
	TextView content;
	AlertDialog dialog;
	ImageView bmImage;
	String mADID;
	List<String> appList ;
	List<String> syvivelAppList;

	/**
	 * Written by the loader thread and read from whichever thread calls IsReady or show; volatile
	 * makes the true value visible across threads.
	 */
	volatile boolean mIsLoaded;
	/**
	 * Set after the first ad dialog, so the show event is reported once per instance however often
	 * show runs.
	 */
	boolean mIsShowed;
	String packageName;
	String countryCode;
	Thread mLoadADThread;
	String mIconUrl;
	String mTitle;
	String mText;
	String mURI;

	/**
	 * Every load, show and click request is posted here.
	 */
	final String Url = "http://ads.example/apps/ads/ad.php"; 
	/**
	 * Substring that picks which installed package names are sent as installed.
	 */
	final String Company = "com.syvivel";

	public CloseAD(Activity activity, ICloseADListener listener) {
		this.activity = activity;
		this.listener = listener;

		// Inflated once and reused by every ad dialog; the button and cancel handlers detach it
		// from its parent so a later dialog can attach it again.
		view = activity.getLayoutInflater().inflate(R.layout.ad_dialog_view, null);
		bmImage = view.findViewById(R.id.adIv);
		title = view.findViewById(R.id.adTitle);
		content = view.findViewById(R.id.adContent);

		mIsLoaded = false;
		mIsShowed = false;
		
		packageName = activity.getPackageName();
		// Resolved once so that load, show and click requests all send the same country.
		countryCode = getCountryCode();
		mLoadADThread = new Thread(new Runnable()
		{
			public void run()
			{
				JSONObject json = new JSONObject();
				try
				{
					json.put("package", packageName);
					json.put("country", countryCode);
					json.put("event", "load");
					json.put("installed", getInstallAppList());
					String adData = getAD(json.toString());
					boolean loadedNotInstalledAD = false;
					JSONObject adJson = new JSONObject(adData);
					// A result of 0 means an ad was returned; any other value leaves mIsLoaded
					// false, so show falls back to the plain alert.
					if (adJson.getInt("result") == 0 )
					{
						mADID = adJson.getString("id");
						// If the promoted app is already on the device, the loader asks once more
						// with eventArg 1 and that id added to installed. A second hit is used
						// without another install check.
						if ( isInstalledApp(mADID) )
						{
							json.remove("event");
							json.put("event", "load");
							json.put("eventArg", "1");
							json.remove("installed");
							json.put("installed", getInstallAppList( new String[]{mADID}));
							adData = getAD(json.toString());
							adJson = new JSONObject(adData);
							if (adJson.getInt("result") == 0 )
							{
								mADID = adJson.getString("id");
								loadedNotInstalledAD = true;
							}
						}
						else
							loadedNotInstalledAD = true;						
					}
					if (loadedNotInstalledAD)
					{
						mIconUrl = adJson.getString("icon");
						mTitle = adJson.getString("title");
						mText = adJson.getString("text");
						mURI = adJson.getString("url");

						// A failure in the icon fetch or in any JSON read lands in the catch below
						// and leaves mIsLoaded false.
						InputStream in = new URL(mIconUrl).openStream();
						Bitmap icon = BitmapFactory.decodeStream(in);
						in.close();
						bmImage.setImageBitmap(icon);
						// Texts of two characters or fewer keep the layout's default; "OK" is
						// skipped while "New" is set.
						if ( 2 < mTitle.length())
							title.setText(mTitle);
						if ( 2 < mText.length() && content != null )
							content.setText(mText);

						// Set last, so IsReady turns true only after every field that show reads
						// has been filled.
						mIsLoaded = true;
					}
				} 
				catch (Exception e)
				{
					Log.e("Error", String.valueOf(e.getMessage()));
					e.printStackTrace();
				}

			}
		});

		mLoadADThread.start();
	}
	
	public boolean IsReady()
	{
		return mIsLoaded;
	}

	public void Show()
	{
		// Passes null; show ignores its argument and always reports through the constructor's
		// listener.
		show(null);
	}

	public void show(final ICloseADListener callback)
	{
		if (mIsLoaded)
		{
			activity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
							.setTitle(activity.getApplicationContext().getString(R.string.popup_main_Exit)).setPositiveButton(activity.getApplicationContext().getString(R.string.popup_main_Exit_YES), 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											listener.onClickExit();
										}
									}
									)
									.setNegativeButton(activity.getApplicationContext().getString(R.string.popup_main_AD_Download),
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											listener.onClickAD();
											// Reports the click to the server after the listener
											// hears it, then opens mURI in whatever activity
											// handles ACTION_VIEW.
											onClickAD();

											Uri uri = Uri.parse(mURI);
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											activity.startActivity(it);
											((ViewGroup)view.getParent()).removeView(view);
										}
									}
									).setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											listener.onClickCancel();
											((ViewGroup)view.getParent()).removeView(view);
										}
									}
									).create();

					// The width cap applies only when the layout has a content view, and it
					// assumes a LinearLayout parent.
					if (content != null)
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();

						// Get screen width in pixels
						DisplayMetrics displayMetrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

						// Limit the text to 60% of the screen width
						params.width = (int) (displayMetrics.widthPixels * 0.6f);
						// With widthPixels 1080, params.width becomes 648.
						content.setLayoutParams(params);
					}

					dialog.show();
					if (!mIsShowed)
					{
						onShowAD();
						mIsShowed=true;
					}
				}
			});
		}
		else
		{
			// With no loaded ad the prompt is an untitled alert: yes calls onClickExit, no only
			// dismisses, and cancel does nothing.
			AlertShow(null, activity.getApplicationContext().getString(R.string.popup_main_Exit), 
					activity.getApplicationContext().getString(R.string.popup_main_yes), 
					activity.getApplicationContext().getString(R.string.popup_main_no), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							listener.onClickExit();
						}
					} , 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {

						}
					});
		}

	}

	private String getCountryCode()
	{
		String ret = "";

		TelephonyManager tm = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null)
			ret = tm.getSimCountryIso();

		// When there is no telephony service or the SIM reports no country, the locale's country
		// is used instead, and that may also be empty.
		if ( ret.equals("") )
			ret = activity.getResources().getConfiguration().locale.getCountry();

		return ret;
	}

	public String getAD(String myData)
	{
		// Blocks the calling thread; the constructor calls it only from the loader thread.
		return URLProperty.post(Url, myData);
	}

	/**
	 * Posts the show event with the current mADID on a new thread; any exception is swallowed, so
	 * a failed report goes unnoticed.
	 */
	public void onShowAD()
	{
		Thread thread = new Thread(new Runnable(){
			public void run() 
			{
				JSONObject json = new JSONObject();
				try 
				{
					json.put("package", packageName);
					json.put("country", countryCode);
					json.put("id", mADID);
					json.put("event", "show");
					URLProperty.post(Url, json.toString());
				} catch (Exception e) {
				}
			}
		});
		thread.start();

	}

	/**
	 * Same request as onShowAD but with event click, sent on its own thread.
	 */
	public void onClickAD()
	{
		Thread thread = new Thread(new Runnable(){
			public void run() 
			{
				JSONObject json = new JSONObject();
				try 
				{
					json.put("package", packageName);
					json.put("country", countryCode);
					json.put("id", mADID);
					json.put("event", "click");
					URLProperty.post(Url, json.toString());
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	private JSONArray getInstallAppList() {
		return getInstallAppList(null);
	}

	private JSONArray getInstallAppList(String[] with) {

		// Return only our company's packages
		JSONArray jsonArrayInstallList = new JSONArray();
		// The device package list is read once per instance, and later calls reuse appList.
		if( syvivelAppList==null)
		{
			syvivelAppList = new LinkedList<String>();
			appList = new LinkedList<String>();
			List<PackageInfo> packs = activity.getPackageManager().getInstalledPackages(0);
			for(PackageInfo pack:packs) {
				appList.add(pack.packageName);
			}
		}

		for(String appName : appList){

			// Matching is by substring, so any package whose name contains Company anywhere is
			// included.
			if( appName.contains(Company)){
				syvivelAppList.add(appName);
				jsonArrayInstallList.put(appName);
			}
		}

		// Names in with are appended without the Company check; the retry uses this to list the
		// already-installed ad app.
		if (with != null)
		{
			for(String appName : with){
				jsonArrayInstallList.put(appName);				
			}
		}

		return jsonArrayInstallList;
	}
	private boolean isInstalledApp(String packageName){

		// Fills appList on first use, though the loader has always called getInstallAppList before
		// this point.
		if( appList == null )
			getInstallAppList();

		return appList.contains(packageName);
	}


	/**
	 * Builds and shows the alert on the UI thread, so callers may be on any thread; show passes
	 * null as the title.
	 */
	public void AlertShow(final String title, final String msg, final String Yes, final String No, final DialogInterface.OnClickListener l_yes, final DialogInterface.OnClickListener l_no, final DialogInterface.OnCancelListener l_cancel) {

		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				AlertDialog alert = new AlertDialog.Builder(activity).
						setTitle(title).
						setMessage(msg).
						setPositiveButton(Yes, l_yes).
						setNegativeButton(No, l_no).
						setOnCancelListener(l_cancel).
						create();
				alert.show();
			}
		});
	}
}
