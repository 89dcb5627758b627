/*
 * Downloads advertisement images off the main thread into savePath. The constructor empties
 * savePath at once on the calling thread, before execute runs. The background pass then names each
 * image by the current time, stores its display count in shared preferences under that file name,
 * and downloads it before moving to the next image.
 */
package com.pelvomex.xiaoniut.utils;

import android.os.AsyncTask;

import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.AdvImageInfo;

import java.io.File;
import java.util.ArrayList;

public class Downloader extends AsyncTask<Void, Integer, Void> {  
   private ArrayList<AdvImageInfo> downloadUrl ; 
   private String savePath ;  
   public Downloader(ArrayList<AdvImageInfo> downloadUrl, String savePath) {  
	   this.downloadUrl = downloadUrl;
	   this.savePath = savePath; 
	   deleImgCacheAd();
       }  
   
   @Override  
   protected Void doInBackground(Void... params) {  
	   for(int i=0;i<downloadUrl.size();i++){
		   // The file name also serves as the shared-preferences key, so the stored display count
		   // can be found again by image file.
		   String fileName ="Ad_"+System.currentTimeMillis()+".jpg";
		   Integer displayNum = downloadUrl.get(i).getDisplayCount();
		   // A missing display count is stored as 0, which also avoids the unboxing cast on the
		   // next line failing on null.
		   if(displayNum == null){
			   displayNum = 0;
		   }
		   NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences(fileName, (int)displayNum);
		   SynFileDownloader down = new SynFileDownloader(downloadUrl.get(i).getImgURL(), fileName, savePath);  
	       // Each download runs synchronously, so images are fetched one after another in list
	       // order.
	       down.download();
	   }
       return null;  
   }  
   
   @Override  
   protected void onPostExecute(Void result) {    
       super.onPostExecute(result);  
   }  
   
   public void deleImgCacheAd(){
	   File rootTempDir = new File(savePath);
	   FileUtils.deleteFile(rootTempDir);
   }
  
}
