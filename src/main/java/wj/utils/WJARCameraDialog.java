/*
 * Shows a full-screen dialog that builds a photo: a camera preview or a given background image
 * sits under an optional overlay image loaded from a file, and frame images from assets can be
 * laid on top. The static show/close pair keeps at most one dialog in the static field. The
 * constructor parses a pipe-separated params string into the overlay path and the touch,
 * fullscreen and frame flags. onCreate wires the buttons; taking a picture swaps the live preview
 * for a scaled, rotated still in bgImagePanel, and Done renders the content layer to a JPEG and
 * passes its path, or null on failure, to WJUtils.ardialogCallback. loadCamera, releaseCamera and
 * loadBackgroundImage share the camera, the preview view and the button visibility state.
 */
package wj.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WJARCameraDialog extends Dialog{
	/**
	 * The single open instance; show replaces it and dismiss clears it.
	 */
	private static WJARCameraDialog dialog = null;
	private WJImageViewPanel bgImagePanel;
	private WJImageViewPanel popImagePanel;

	private WJCameraPreview cameraPreview;
	private Camera camera;
	private String popImageFileName;
	private Uri backgroundImageUri;
	
	//popImageTouchAble：開放取景畫面圖片觸控功能
	private boolean popImageTouchAble = true;	//取景畫面圖片是否開放觸控功能
	//popImageFullscreen：取景畫面圖片是否以全螢幕顯示
	private boolean popImageFullscreen = false;

	//bgImageTouchAble：開放背景圖或更換裝備取景觸控功能
	private boolean bgImageTouchAble = false;
	//bgImageFullscreen：背景圖或更換裝備取景畫面圖片是否以全螢幕顯示
	private boolean bgImageFullscreen = false;

	//haveFrame：取景畫面有外框功能
	private boolean haveFrame = false;
	
	/**
	 * Index of the camera last chosen by loadCamera; the switch button toggles it between 0 and 1,
	 * and the capture callback reads that camera's facing from it.
	 */
	private int openedCameraNo = 0;
	
	/**
	 * Filled in onCreate from WJUtils.getScreenSize and used to scale both the preview and the
	 * captured still.
	 */
	private int screenWidth,screenHeight;

	public WJARCameraDialog(Context context,Uri backgroundImageUri,String params){
		super(context,R.style.wj_dialog_style);
		
		this.backgroundImageUri = backgroundImageUri;
		
		// Fields split on '|' are: overlay file, overlay touch, overlay fullscreen, background
		// touch, background fullscreen, and an optional sixth frame flag; a flag is on only when
		// it equals "1". For example "pop.png|1|0|0|1|1" turns on overlay touch, background
		// crop-fill and frames.
		String[] values = params.split("\\|");
		if(values.length>=5){
			popImageFileName = values[0];

			popImageTouchAble = "1".equals(values[1]);
			popImageFullscreen = "1".equals(values[2]);
			
			bgImageTouchAble = "1".equals(values[3]);
			bgImageFullscreen = "1".equals(values[4]);

			if (values.length >= 6) {
				haveFrame = "1".equals(values[5]);
			}
		}else{
			// With fewer than five fields only the first is used, and every flag keeps its field
			// default.
			popImageFileName = values[0];
		}
	}
	public static boolean show(Context context ,Uri backgroundImageUri ,String params){
		// Any dialog already open is dismissed first, even when the params are then rejected.
		close();
		
			if(params == null || params.length() == 0){
				WJLog.LOGD("show arcamera: params is null.");
				return false;
			}
			
			dialog = new WJARCameraDialog(context,backgroundImageUri,params);
			dialog.show();
			return true;
	}
 
	public static void close(){
		if ( dialog!= null ){
			dialog.dismiss();
			dialog= null;
		}
    }
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	    Window window = getWindow();
	 
	    setContentView(R.layout.wjcamera_layout);
	    
	    WindowManager.LayoutParams params = window.getAttributes();
	    // The window is set to the full screen size so the dialog covers the whole display.
	    Point size = WJUtils.getScreenSize();
	    params.width = size.x;
	    params.height = size.y;
	    window.setAttributes(params); 
	    screenWidth = size.x;
	    screenHeight = size.y;
	    
	    setCanceledOnTouchOutside(false);
	   
	    ImageButton btnBack = (ImageButton) findViewById(R.id.btnCameraBack);
	    btnBack.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    		dismiss();
	        }
	    });

	    ImageButton btnTake = (ImageButton) findViewById(R.id.btnCameraTake);
	    btnTake.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    		// Hidden at the tap, so a second tap can't call takePicture while the picture is taken.
	    		v.setVisibility(View.INVISIBLE);
	    		// Only the JPEG callback is passed; no shutter or raw callback is given.
	    		camera.takePicture(null, null, new Camera.PictureCallback(){
					public void onPictureTaken(byte[] data, Camera camera) {
						findViewById(R.id.btnCameraTake).setVisibility(View.INVISIBLE);//拍照後隱藏拍照鈕
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						
						float w,h;
						boolean landscape = WJUtils.isLandscape();
						// In portrait the sensor image is taken as rotated, so its height is
						// matched against the screen width and its width against the screen
						// height.
						if(!landscape){
							w = bitmap.getHeight();
							h = bitmap.getWidth();
						}else{
							w = bitmap.getWidth();
							h = bitmap.getHeight();
						}
			            float pw = screenWidth / w;
			            float ph = screenHeight / h;
			            // The larger ratio makes the still cover the screen on both axes; e.g. a
			            // 1280x720 frame in portrait gives w=720 and h=1280, and on a 1080x1920
			            // screen pw=1.5 and ph=1.5, so scale=1.5.
			            float scale = Math.max(pw, ph);
						
						Matrix matrix = new Matrix();
						Camera.CameraInfo info = new Camera.CameraInfo();
						Camera.getCameraInfo(openedCameraNo, info);
						boolean spin = false;
						String model = WJUtils.getDeviceModel();
						// For these two model strings the portrait rotation is -90 degrees instead
						// of 90, matching the 270 display orientation that loadCamera sets for
						// them.
						if(model.equals("KFJWI") || model.equals("KFJWA")) 
							spin = true;
						byte spinDir = spin?(byte)-1:1;//-1:逆轉 , 1:順轉
						// Front-camera stills get a negative x scale, so the image is flipped
						// horizontally.
						if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
							matrix.setScale(-scale, scale);
							if(!landscape)//倒轉
								matrix.postRotate(spinDir * 90);//90 or -90
						}else{
							matrix.setScale(scale,scale);
							if(!landscape)//倒轉
								matrix.postRotate(spinDir *90);
						}
						
						
						Bitmap rotateBitmap;
						// createBitmap applies scale, flip and rotation in one filtered pass; the
						// source is recycled right after, since only the transformed copy is
						// shown.
						rotateBitmap = Bitmap.createBitmap(bitmap,0 ,0 ,bitmap.getWidth(), bitmap.getHeight(), matrix,true);
			            bitmap.recycle();
						bgImagePanel.setImageBitmap(rotateBitmap);
						
						bgImagePanel.setVisibility(View.VISIBLE);
						
						// The camera is closed after every shot; the preview view is also removed
						// only when the background is touchable, and otherwise it stays in the
						// layout under the still.
						releaseCamera(bgImageTouchAble);
						findViewById(R.id.btnCameraDone).setVisibility(View.VISIBLE);
					}
		    	});
	        }
	    });
	    
	    ImageButton btnDone = (ImageButton) findViewById(R.id.btnCameraDone);
	    btnDone.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    			// These are hidden before the drawing cache is built.
	    			findViewById(R.id.toolbarCameraBottom).setVisibility(View.INVISIBLE);			  //取景時下方按鈕隱藏
	    			findViewById(R.id.imageViewCameraGesture).setVisibility(View.INVISIBLE);//取景時手勢圖隱藏
	    			
	    	    	RelativeLayout contentLayer = (RelativeLayout) findViewById(R.id.cameraContent);
	    			contentLayer.setDrawingCacheEnabled(true);
	    			contentLayer.buildDrawingCache();
	    			
	    			Bitmap bitmap = contentLayer.getDrawingCache();
	    			// The snapshot always goes to the same file name under
	    			// WJUtils.getWriteablePath, so it overwrites any earlier one; on any write
	    			// error path becomes null and the callback receives null.
	    			String path = WJUtils.getWriteablePath() + "screenshot2cpp.jpg";
	    			try (FileOutputStream out = new FileOutputStream(path)) {  //將畫面內容畫成圖存至path
	    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	    				out.flush();
	    				bitmap.recycle();
	    			} catch (Exception ex) {
	    				path = null;
	    				WJLog.LOGD("save screenshot error:" + ex.getMessage());
	    			}

	    			// The cache is released after the write, and dismiss runs before the callback,
	    			// so the dialog is already closed when the path is delivered.
	    			contentLayer.destroyDrawingCache();
	    			contentLayer.setDrawingCacheEnabled(false);
	    			dismiss();
	    			WJUtils.ardialogCallback(path);
	    	}
	    });
	    
		ImageButton btnSwitch = (ImageButton) findViewById(R.id.btnCameraSwitch);
		btnSwitch.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    		// Only cameras 0 and 1 are toggled; loadCamera falls back to 0 when the index is
	    		// out of range.
	    		if(openedCameraNo == 0) 
	    			loadCamera(1);
	    		else
	    			loadCamera(0);
	        }
	    });
	    
	    RelativeLayout contentLayer = (RelativeLayout) findViewById(R.id.cameraContent);
	    bgImagePanel = new WJImageViewPanel(getContext());
	    bgImagePanel.setVisibility(View.INVISIBLE);
	    // Inserted before the last two children of the content layer so those two stay drawn above
	    // it; the overlay panel is added the same way later, so it lands above the background.
	    contentLayer.addView(bgImagePanel, contentLayer.getChildCount()-2 );
	    // A supplied background URI shows that image, and no camera is opened.
	    if(backgroundImageUri != null){
	    	loadBackgroundImage();
	    }else{
	    	loadCamera(0);
	    }
	    
	    if(popImageFileName != null){
	    	popImagePanel = new WJImageViewPanel(getContext());		
			// The overlay is decoded from a file-system path, not from assets.
			Bitmap bmp = BitmapFactory.decodeFile(popImageFileName);
			popImagePanel.setImageBitmap(bmp);
			contentLayer.addView(popImagePanel, contentLayer.getChildCount() -2);
	    }
	    
	    ImageView imageGesture = (ImageView) findViewById(R.id.imageViewCameraGesture);
	    // Brought to front so the gesture hint sits above both image panels.
	    imageGesture.bringToFront();
	    
	    // Touch flags become the enabled state and fullscreen flags become CENTER_CROP; without
	    // them the panels keep their default scale type.
	    bgImagePanel.setEnabled(bgImageTouchAble);
	    popImagePanel.setEnabled(popImageTouchAble);
	    if(bgImageFullscreen)
	    	bgImagePanel.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    if(popImageFullscreen)
	    	popImagePanel.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    
	    if (haveFrame) {

			final ImageButton frameButton = (ImageButton) findViewById(R.id.btnCameraFrame);
			frameButton.setVisibility(View.VISIBLE);
			frameButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {//HorizontalScrollView
					HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.camera_frame_scrollview);
					
					// Toggles the frame strip between visible at 100 dp high and invisible at zero
					// height, so that when hidden it takes no space.
					switch (scrollView.getVisibility()) {
					case View.INVISIBLE:
						scrollView.setVisibility(View.VISIBLE);
						scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,WJUtils.dip2px(getContext(), 100)));
						break;
					default:
						scrollView.setVisibility(View.INVISIBLE);
						scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,WJUtils.dip2px(getContext(), 0)));
					}
				}
			});
			LinearLayout frameLayout = (LinearLayout) findViewById(R.id.camera_frame_layout);
			//加入外框物件
			final AssetManager asset = getContext().getAssets();
			// Stays empty if listing fails, so no thumbnails are added.
			String[] files =new String[0];
			try{
				files = asset.list("frame/icons");
			}catch(IOException e)
			{
				
			}
			// One shared params object gives each thumbnail a width of 110 dp.
			ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
					WJUtils.dip2px(getContext(), 110), 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for(String filename: files){
				ImageView imageView = new ImageView(getContext());
				try (InputStream istr = asset.open("frame/icons/" +filename)) {
					imageView.setImageBitmap(BitmapFactory.decodeStream(istr));		
				}catch(IOException ex){
					// Icons that fail to open are skipped, and nothing is added for them.
					continue ;
				}
				// The tag is the full frame's path under frame/frames with the icon's file name;
				// frameListener opens it.
				imageView.setTag("frame/frames/" + filename);				
				imageView.setLayoutParams(linearParams);
				imageView.setOnClickListener(frameListener);
				frameLayout.addView(imageView);
			
			}
			
			
		}
  }
	
	
	/**
	 * Loads the frame named by the tapped thumbnail's tag into the frame image view and shows it;
	 * an open failure is only logged and leaves the previous frame in place.
	 */
	private View.OnClickListener frameListener = new View.OnClickListener(){
		public void onClick(View v){
			String fname = (String) v.getTag();
			final AssetManager asset = getContext().getAssets();
			ImageView frameImage =(ImageView) findViewById(R.id.camera_frame_image);
			try (InputStream ins = asset.open(fname)) {
			  frameImage.setImageDrawable(Drawable.createFromStream(ins , fname));
			  frameImage.setVisibility(View.VISIBLE);	
			  }catch (IOException ex) {
				  WJLog.LOGD("open frame " + fname + ":" + ex.getMessage());
			  }
			
			}
	};

	/**
	 * Hides the switch button, stops and frees the camera if one is open, and removes the preview
	 * view only when asked; with no camera open it only hides the button.
	 */
	private void releaseCamera(boolean releaseCameraPreview){
		
		ImageButton btnSwitch = (ImageButton) findViewById(R.id.btnCameraSwitch);//關閉camera 切換鈕
		btnSwitch.setVisibility(View.INVISIBLE);	
		//release
		if(camera != null){
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if(cameraPreview != null && releaseCameraPreview == true){
			RelativeLayout previewPanel = (RelativeLayout) findViewById(R.id.cameraPreviewPanel);
			previewPanel.removeView(cameraPreview);
			cameraPreview = null;
		}
	}


	/**
	 * Opens a camera into a new preview view, or falls back to the background image with Done
	 * shown when there is no camera, the model is one of the two listed, or opening fails.
	 */
	private void loadCamera(int cameranumber){
		ImageButton btnTake = (ImageButton) findViewById(R.id.btnCameraTake);
	    ImageButton btnDone = (ImageButton) findViewById(R.id.btnCameraDone);
	    
	    releaseCamera(true);
	    
		int cn = Camera.getNumberOfCameras();//分析有幾台camera
		if(cn == 0){
			btnTake.setVisibility(View.INVISIBLE);
			btnDone.setVisibility(View.VISIBLE);
			loadBackgroundImage(null);
		}else{
			// An index past the camera count wraps to 0; e.g. switching to 1 on a one-camera
			// device opens camera 0.
			if(cameranumber >= cn){
				cameranumber = 0;
			}
			openedCameraNo = cameranumber;
			String model = WJUtils.getDeviceModel();
			if("Kindle Fire".equals(model) || "KFOT".equals(model)){
				btnTake.setVisibility(View.INVISIBLE);
				btnDone.setVisibility(View.VISIBLE);
				loadBackgroundImage(null);
				return;
			}
			
			try {
				camera = Camera.open(cameranumber);		
				Camera.Size picSize = camera.getParameters().getPictureSize();
				int w,h;
				if(!WJUtils.isLandscape()){
					model = WJUtils.getDeviceModel();
					if(model.equals("KFJWI") || model.equals("KFJWA")) 
						camera.setDisplayOrientation(270);
					else
						camera.setDisplayOrientation(90);
					w = picSize.height;
					h = picSize.width;
				}else{
					w  = picSize.width;
					h = picSize.height;
				}
				// The preview is scaled by the larger ratio to cover the screen and centred with
				// margins that turn negative on the overflowing axis; e.g. a 1280x720 picture in
				// portrait gives w=720 and h=1280, and on a 1080x2340 screen ph=1.828 wins, so
				// w=1316, h=2340 and the side margins are -118.
				double pw = (double) screenWidth / w;
				double ph = (double) screenHeight / h;
				if(pw > ph){
					w = screenWidth;
					h = (int)(h * pw);
				}else{
					w = (int) (w * ph);
					h = screenHeight;
				}
				cameraPreview = new WJCameraPreview(getContext(), camera);
		   		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		   		layoutParam.setMargins((screenWidth-w)/2, (screenHeight-h)/2, (screenWidth-w)/2, (screenHeight-h)/2);
		   		cameraPreview.setLayoutParams(layoutParam);
		   		RelativeLayout previewPanel = (RelativeLayout) findViewById(R.id.cameraPreviewPanel);
		   		previewPanel.addView(cameraPreview);
		   		
		   		btnTake.setVisibility(View.VISIBLE);
		   		btnDone.setVisibility(View.INVISIBLE);
		   		// The switch button is shown only when more than one camera exists.
		   		if(cn>1)
		   			findViewById(R.id.btnCameraSwitch).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				WJLog.LOGD("open camera:"+e.getMessage());
				btnTake.setVisibility(View.INVISIBLE);
				btnDone.setVisibility(View.VISIBLE);
				loadBackgroundImage(null);
			}			
		}
	}
	
	private void loadBackgroundImage(){
		loadBackgroundImage(null);
	}
	/**
	 * Always switches the buttons to Done mode; a file path takes precedence over the URI, and
	 * with neither the background panel keeps its current visibility.
	 */
	private void loadBackgroundImage(String filepath){
		ImageButton btnTake = (ImageButton) findViewById(R.id.btnCameraTake);
	    ImageButton btnDone = (ImageButton) findViewById(R.id.btnCameraDone);
	    btnTake.setVisibility(View.INVISIBLE);
	    btnDone.setVisibility(View.VISIBLE);
	    
	    if(filepath != null){
	    	Drawable drawable = Drawable.createFromPath(filepath);
	    	bgImagePanel.setImageDrawable(drawable);
	    	bgImagePanel.setVisibility(View.VISIBLE);	
	    }else if(backgroundImageUri != null){
			bgImagePanel.setImageURI(backgroundImageUri);
	    	bgImagePanel.setVisibility(View.VISIBLE);	
	    }
	}
	
	/**
	 * Closes the camera but keeps the preview view, drops the panel references and clears the
	 * static instance, so the next show creates a new dialog.
	 */
	public void dismiss(){
		releaseCamera(false);//保留camera preview layer
		bgImagePanel = null;
		if(popImagePanel != null)
			popImagePanel = null;
		super.dismiss();
		dialog = null;
	}
}
