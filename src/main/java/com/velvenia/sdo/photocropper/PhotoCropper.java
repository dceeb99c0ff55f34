/*
 * Runs one photo request for a Unity caller as a short-lived activity. onCreate reads the size
 * limits and extras from its intent and opens the camera or gallery through CropHelper.
 * CropHelper.handleResult then reports back through the CropHandler callbacks here. Those
 * callbacks re-save the image, compress it to the requested size, or forward an error code, and
 * they report to Unity3DCallback.cropPhoto with a file name and the caller's extraData.
 * mCropParams is the state shared across this flow.
 */
package com.velvenia.sdo.photocropper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.velvenia.sdo.utils.ErrorCode;
import com.velvenia.sdo.utils.Unity3DCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCropper extends Activity implements CropHandler{
	
	/**
	 * Created once per activity instance in onCreate. The start methods set enable and compress on
	 * it before launching, and onPhotoCropped later reads compress to choose its path.
	 */
	private CropParams mCropParams;  
	private String packageName;
	/**
	 * Passed back unchanged as the last argument of every Unity3DCallback.cropPhoto call.
	 */
	private String extraData;
	public static final String TAG = "PhotoCropper";
	
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		try{
	        mCropParams = new CropParams(this);
	        packageName = getIntent().getStringExtra("package");
	        // Missing width or height extras fall back to DEFAULT_OUTPUT (300). These values
	        // become the largest size onPhotoCropped lets through unchanged and the target size
	        // for onCompressed.
	        int width = getIntent().getIntExtra("width", CropParams.DEFAULT_OUTPUT);
	        mCropParams.outputX = width;
	        int height = getIntent().getIntExtra("height", CropParams.DEFAULT_OUTPUT);
	        mCropParams.outputY = height;
	        
	        extraData = getIntent().getStringExtra("extraData");
	        if(savedInstanceState != null) {
	        	// Recreated while the camera or gallery is open: its result goes to the first uris.
	        	mCropParams.uri = savedInstanceState.getParcelable("uri");
	        	mCropParams.uriCrop = savedInstanceState.getParcelable("uriCrop");
	        	return;
	        }
	        String type = getIntent().getStringExtra("type");
	        // Any type other than "take" opens the gallery. A missing type extra throws here and
	        // is reported as ERROR_FAIL by the catch below.
	        if(type.equals("take")) {
	        	cropImageFromCamera();
	        }else {
	        	cropImageForGallery();
	        }
		}catch(Exception ex){
			ex.printStackTrace();
			Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
			finish();
		}
	}  
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", mCropParams.uri);
		outState.putParcelable("uriCrop", mCropParams.uriCrop);
	}
  
    /**
     * Each start method first calls refreshUri so every request writes to new cache files. The
     * crop variants leave compress false, which sends the result through the size check in
     * onPhotoCropped.
     */
    public void cropImageFromCamera() {
        mCropParams.refreshUri();
        mCropParams.enable = true;
        mCropParams.compress = false;
        Intent intent = CropHelper.buildCameraIntent(mCropParams);
        handleIntent(intent, CropHelper.REQUEST_CAMERA);
    }
    
    public void cropImageForGallery() {
        mCropParams.refreshUri();
        mCropParams.enable = true;
        mCropParams.compress = false;
        Intent intent = CropHelper.buildGalleryIntent(mCropParams);
        handleIntent(intent, CropHelper.REQUEST_CROP);
    }
    
    /**
     * With compress true and enable false, onPhotoCropped returns without reporting or finishing
     * for requests started this way.
     */
    public void setImageFromCamera(){
    	mCropParams.refreshUri();
        mCropParams.enable = false;
        mCropParams.compress = true;
        Intent intent = CropHelper.buildCameraIntent(mCropParams);
        handleIntent(intent, CropHelper.REQUEST_CAMERA);
    }
    
	public void setImageFromGallery(){
        mCropParams.refreshUri();
        mCropParams.enable = false;
        mCropParams.compress = true;
        Intent intent = CropHelper.buildGalleryIntent(mCropParams);
        handleIntent(intent, CropHelper.REQUEST_PICK);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	CropHelper.handleResult(this, requestCode, resultCode, data);
    	if(requestCode == 1)
    	{
    		Log.e(TAG, "");
    	}
	}
    
    @Override
    protected void onDestroy()
    {
    	// Removes the cache files that CropParams.refreshUri pointed the camera and crop output
    	// at, unless the activity is only being recreated and its picker's result is still to come.
    	if (!isChangingConfigurations())
    		CropHelper.clearCacheDir();
    	super.onDestroy();
    }
	@Override
	public void onPhotoCropped(Uri uri) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        // Requests started with compress true stop here, with no report to Unity and no finish.
        if(mCropParams.compress)
        	return;
        {
        	// Read only the image bounds, without decoding the bitmap
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inJustDecodeBounds = true;
        	BitmapFactory.decodeFile(uri.getPath(), options);
        	// Both sides must fit. With the default 300 by 300 limit, a 300x200 crop is re-saved
        	// as is, while a 400x300 crop goes to onCompressed.
        	if(options.outWidth <= mCropParams.outputX && options.outHeight <= mCropParams.outputY)
        	{
        		SendBitMapToUnity(ErrorCode.SUCCESS, uri);
        		return;
        	}
        	
        	// onCompressed reads its source from params.uri, so the cropped file must be stored
        	// there first.
        	mCropParams.uri = uri;
        	onCompressed(mCropParams);
        }
	}

	@Override
	public void onCompressed(CropParams params) {
        File mediaFile;
		try {
			// A fresh, empty file in the app's external Pictures folder receives the compressed
			// image.
			mediaFile = getPrivateMediaFile(packageName);
        	if(mediaFile == null)
        	{
   			    Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
   			    return;
        	}
		   
        	// The compression bounds are reset to the requested output size, replacing the 640x854
        	// defaults.
        	params.compressWidth = params.outputX;
        	params.compressHeight = params.outputY;
        	Uri uri = params.uri;
        	Uri outputUri = Uri.fromFile(mediaFile);
        	
        	boolean ok = CompressImageUtils.compressImageFile(params, uri, outputUri);
        	if(ok)
        	{
        		// Unity is given the file name only, not the full path.
        		Unity3DCallback.cropPhoto(ErrorCode.SUCCESS, mediaFile.getName(), extraData);
        		ShowToast("save ok: path=" + mediaFile.getName());
        	}else
        	{
        		Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
        	}
		} catch (Exception e) {
			e.printStackTrace();
   			Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
		}finally
		{
			finish();
		}
	}

	@Override
	public void onCompressed(Uri uri) {
		SendBitMapToUnity(ErrorCode.SUCCESS, uri);
	}
	
	@Override
	public void onCancel() {
        ShowToast("Crop canceled!");
        // Cancel and failure pass a null uri, which SendBitMapToUnity does not read for codes
        // other than SUCCESS.
        SendBitMapToUnity(ErrorCode.ERROR_CANCEL, null);
	}

	@Override
	public void onFailed(String message) {
        ShowToast("Crop failed: " + message);
        SendBitMapToUnity(ErrorCode.ERROR_FAIL, null);
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}
	
    /**
     * For SUCCESS, SaveBitmap decodes and rewrites the image at uri, and a null name or any
     * exception becomes ERROR_FAIL. Any other code is forwarded with an empty name. Both branches
     * finish the activity afterwards.
     */
    public void SendBitMapToUnity(ErrorCode errorcode, Uri uri)
    {
    	if(errorcode == ErrorCode.SUCCESS)
    	{
		   try {
			   	String mediaName = SaveBitmap(uri);
			   	if(mediaName == null)
			   	{
	   			    Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
	   			}
			   	else
			   	{
	        		Unity3DCallback.cropPhoto(ErrorCode.SUCCESS, mediaName, extraData);
	   		        ShowToast("save ok: path=" + mediaName);
	   			}
	   			
	   		} catch (Exception e) {
	   			e.printStackTrace();
	   			Unity3DCallback.cropPhoto(ErrorCode.ERROR_FAIL, "", extraData);
	   		}
    	}
        else
			{
				Unity3DCallback.cropPhoto(errorcode, "", extraData);
			}
        
        finish();
    }
    
    /**
     * Returns only the new file's name, or null when decoding fails or no media file can be made.
     * Decoding errors, including OutOfMemoryError, are caught here, while a FileNotFoundException
     * from opening the output goes to the caller.
     */
    public String SaveBitmap(Uri uri) throws FileNotFoundException
    {
    	String path = null;
    	Bitmap bitmap = null;
    	try {
    		bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
    	} catch (OutOfMemoryError e) {
    		ShowToast("SaveBitmap: OutOfMemoryError");
    	}
    	catch (IOException e) {
			e.printStackTrace();
		}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
		
    	if(bitmap == null)
    		return path;
		File mediaFile = getPrivateMediaFile(packageName);
		if(mediaFile == null)
			return path;
		FileOutputStream fOut = new FileOutputStream(mediaFile);
		// Always re-encodes as JPEG at quality 80, whatever the format and quality settings in
		// CropParams.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		path = mediaFile.getName();
 		ShowToast("Image saved to:\n" + path);
  		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
  		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
  		
      if (bitmap != null && !bitmap.isRecycled()) {
           bitmap.recycle();
      }
  		
  		System.gc();
  		
  		return path;
    }
    
	@SuppressLint("SimpleDateFormat")
	private File getPrivateMediaFile(String mPackageName){
		 File mediaStorageDir = null;
		 try{
	        mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	        Log.d(TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
		 }catch(Exception e){
		        e.printStackTrace();
		        Log.d(TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
		 }
		        
	    File mediaFile = null;
	    // Creates the folder when it is missing, and returns null only when the folder neither
	    // exists nor can be made.
	    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
	        Log.d(TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
	        return null;
	    }else{
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+
	                 timeStamp + ".jpg");
	    	if (mediaFile != null) 
	    	{
	    		try {
	    			if(mediaFile.exists())
	    			{
	    				mediaFile.delete();
	    			}
	    			mediaFile.createNewFile();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}

	    }
	    
	    return mediaFile;
	}
	
	/** Create a File for saving an image */
	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(String mPackageName){
		 File mediaStorageDir = null;
		 try{
	        // Same steps as getPrivateMediaFile, but the folder is a subfolder named after the
	        // package in the shared Pictures directory.
	        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mPackageName);
	        Log.d(TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
		 }catch(Exception e){
		        e.printStackTrace();
		        Log.d(TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
		 }
		        
	    File mediaFile = null;
	    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
	        Log.d(TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
	        return null;
	    }else{
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+
	                 timeStamp + ".jpg");
	    	if (mediaFile != null) 
	    	{
	    		try {
	    			if(mediaFile.exists())
	    			{
	    				mediaFile.delete();
	    			}
	    			mediaFile.createNewFile();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}

	    }
	    
	    return mediaFile;
	}
	
	/**
	 * Only writes the text to the log at info level; no toast is shown.
	 */
	public void ShowToast(CharSequence text){
		Log.i(TAG, text.toString());
	}

}
