/*
 * Lists the processed MP4 clips in an internal folder, runs a queue of pending edits through
 * FFmpeg, and uploads chosen clips to the server as multipart POSTs. The queue is a JSON list of
 * VideoComponent held in preferences under VideoInProcess. loadVideoComponent takes the head entry
 * and starts its first pass (PNG overlay, image overlays or caption), and each pass's onFinish
 * picks the next pass from the shared fields filter, mImages and text, passing temp files in the
 * DIR_TMP folder between passes. The pass that ends an entry drops it from the queue, rebuilds the
 * list with VideoList and calls loadVideoComponent again, so entries run one at a time. Injection
 * and loadFFMpegBinary must run before any pass.
 */
package com.lantarel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellalin.R;
import com.lantarel.adapter.VideoGalleryAdapter;
import com.lantarel.adapter.videoAdapter;
import com.lantarel.ffmpeg.DaggerDependecyModuleConvertVideo;
import com.lantarel.global.AndroidMultiPartEntity;
import com.lantarel.global.Constants;
import com.lantarel.global.DownloadImageTask;
import com.lantarel.global.GPSTracker;
import com.lantarel.global.Utils;
import com.lantarel.listner.RecyclerTouchListener;
import com.lantarel.objects.Event;
import com.lantarel.objects.Image;
import com.lantarel.objects.User;
import com.lantarel.objects.Video;
import com.lantarel.objects.VideoComponent;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PlayingVideo_Activity extends Activity {

	private String TAG = PlayingVideo_Activity.class.getSimpleName();
	private Spinner spinner;
	private ImageView top_gallery, top_web, top_record, top_logout, top_settings, bgImage;
	private RecyclerView galleryListView;

	private VideoGalleryAdapter mAdapter;
	private List<String> mGalleryVideo;

	private List<Image> mImages;
	/**
	 * Settings of the queue entry being processed, set by loadVideoComponent and read by the
	 * onFinish callbacks to choose the next pass. loadVideoComponent only assigns a field when the
	 * entry has that value, so otherwise it keeps what an earlier entry set.
	 */
	private String videoPath,filter,text;
	/**
	 * Caption placement divisors and ARGB color of the current entry; addText turns the color into
	 * hex with Utils.convertColorToHEX.
	 */
	private double textPositionX, textPositionY;
	private int textColor;
	/**
	 * Static, so one adapter is shared by every instance of this activity; VideoList replaces it
	 * only when it finds at least one clip.
	 */
	public static videoAdapter mVideoAdapter;

	private List<Video> mVideoList;
	/**
	 * Shared by all upload tasks of one batch: Pre counts shown dialogs and Post counts finished
	 * tasks, compared with selectedVideo.size() to know when the batch is done.
	 */
	public static int videoNumberPreExecute = 0, videoNumberPostExecute = 0;
	public static ListView videoListView;
	/**
	 * One progress dialog for the whole upload batch, created by the first task's onPreExecute.
	 */
	ProgressDialog dialog;
	List<Video> selectedVideo;
	private ProgressDialog progressDialog;
	/**
	 * Folder of finished clips, set each time VideoList runs; uploads and gallery copies build
	 * their paths from it.
	 */
	File videoFiles;
	private List<com.lantarel.objects.Event> mCategorieList;
	private PowerManager.WakeLock mWakeLock;
	boolean quality_low = false;
	/**
	 * Byte length of the multipart body, set just before the request is sent and used as the
	 * denominator for upload progress.
	 */
	long totalSize = 0L;

	/**
	 * Each kind of pass runs on its own injected instance: filter overlay on ffmpegFilter, image
	 * overlays on ffmpegImage, caption on ffmpegText.
	 */
	@Inject
    FFmpeg ffmpegFilter;

	@Inject
	FFmpeg ffmpegImage;

	@Inject
	FFmpeg ffmpegText;

	/**
	 * Loads the binary on each instance in turn, with one try block per instance so that an
	 * FFmpegNotSupportedException from one does not skip the others.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpegImage.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
				}
			});
		} catch (FFmpegNotSupportedException e) {
		}

		try {
			ffmpegFilter.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
				}
			});
		} catch (FFmpegNotSupportedException e) {
		}

		try {
			ffmpegText.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
				}
			});
		} catch (FFmpegNotSupportedException e) {
		}
	}

	/**
	 * Runs the PNG overlay pass. url is the entry's source clip and is handed on to later passes
	 * so the finishing pass can find and drop the queue entry.
	 */
	private void execFFmpegBinaryFilter(final String[] command, final String url) {
		try {
			ffmpegFilter.execute(command, new ExecuteBinaryResponseHandler() {
				// onFinish follows a failure too: then the take is kept and no further pass runs
				boolean failed;

				@Override
				public void onFailure(String s) {
					failed = true;
					Log.e(TAG, "FAILED with output : " + s);
				}

				@Override
				public void onSuccess(String s) {
					Log.e(TAG, "SUCCESS with output : " + s);
				}

				@Override
				public void onProgress(String s) {
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {
					// After a successful overlay, image overlays come next, then a caption. With
					// neither pending, the overlay output is already the final clip, so the entry
					// is closed.
					if(!failed && mImages !=null && mImages.size() > 0) {
						if (text != null) {
							// Filter.mp4 is the input of the image pass. Its output goes to
							// EMOJIS.mp4 when a caption still has to be drawn, otherwise straight
							// to a timestamped file in DIR_SmartMedia.
							addImages(url, Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "Filter.mp4"), Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "EMOJIS.mp4"), mImages);
						} else {
							addImages(url, Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "Filter.mp4"), Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), mImages);
						}

					} else if(!failed && text != null ){
						addText(Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "Filter.mp4"),
								text,
								textPositionX,
								textPositionY,
								Utils.convertColorToHEX(textColor),
								"46",
								Utils.SaveInternalFile(PlayingVideo_Activity.this,Constants.DIR_FONTS,"GOTHICB.TTF"),
								Utils.SaveInternalFile(PlayingVideo_Activity.this,Constants.DIR_SmartMedia,Utils.gettimeNow()+".mp4"),url);
					} else {
						// Closes the entry by re-reading the queue from preferences and removing
						// every element whose videoUrl equals url. The j-- keeps the index on the
						// element that slides into the freed slot. For example, with [A, B, A] and
						// url A: j=0 removes the first A, leaving [B, A], and j goes back to 0. B
						// is kept at j=0, the A at j=1 is removed, leaving [B], and the loop ends.
						Gson gson = new Gson();
						Type type = new TypeToken<List<VideoComponent>>() {
						}.getType();
						List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, PlayingVideo_Activity.this), type);
						if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
							for (int j=0; j<mVideoComponentList.size();j++){
								if(url.equals(mVideoComponentList.get(j).getVideoUrl())) {
									mVideoComponentList.remove(j--);
									if (!failed) {
										// The source clip is deleted only after a successful pass;
										// the output in DIR_SmartMedia is kept either way.
										Utils.deleteFile(url);
									}
								}
							}
						}
						// If the preference held no list, mVideoComponentList is null, and Gson
						// writes the JSON text null. loadVideoComponent reads that back as null
						// and does nothing.
						String myJson2 = gson.toJson(mVideoComponentList);
						Utils.setPref(Constants.VideoInProcess, myJson2, PlayingVideo_Activity.this);
						Toast.makeText(PlayingVideo_Activity.this, "Done", Toast.LENGTH_SHORT).show();
						// Starts the next queued entry; VideoList then rebuilds the clip list so
						// the new output and the updated loading flags show.
						loadVideoComponent();
						VideoList();
					}

				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
		}
	}

	/**
	 * Overlays pngimage on the clip, scaled to the clip's frame size and centered. It keeps the
	 * first input's audio stream with "-codec:a copy" and re-encodes the video with the ultrafast
	 * preset. Because of "-map 0:a", a source with no audio stream makes FFmpeg fail, and the
	 * handler records that as a failure.
	 */
	public void addFilter(String pathSource, String pngimage, String pathOutPut) {

		Log.e(TAG,"Video URL"+pathSource);
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		metaRetriever.setDataSource(pathSource);
		// Metadata comes back as decimal strings, which are pasted as they are into the scale
		// filter.
		String height =  metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width =  metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		List<String> cmd = new ArrayList<>();
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(pathSource);
		cmd.add("-i");
		cmd.add(pngimage);
		cmd.add("-filter_complex");
		// The device's current orientation, not the clip's, decides the axis order. For a clip
		// whose metadata reads width 1920 and height 1080, landscape gives scale=1920:1080 and
		// portrait gives scale=1080:1920.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			cmd.add("[1:v]scale=" + width + ":" + height + "[2:v] ;[0:v][2:v]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[out]");

		} else {
			cmd.add("[1:v]scale=" +  height + ":" + width + "[2:v] ;[0:v][2:v]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[out]");

		}
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-map");
		cmd.add("0:a");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-codec:a");
		cmd.add("copy");
		cmd.add(pathOutPut);

		String[] command = new String[cmd.size()];
		cmd.toArray(command);
		// The source path doubles as the queue key that later passes use.
		execFFmpegBinaryFilter(command,pathSource);
	}

	/**
	 * Draws every image over tmpFile and writes outFile. The first loop declares one movie source
	 * per image from the internal EMOJIS folder, labelled [logo] or [logo1]..[logoN]. The second
	 * loop chains the overlays through [tmp]. For two images the graph reads "movie=D/a
	 * [logo1];movie=D/b [logo2];[in][logo1] overlay=... [tmp]; [tmp][logo2] overlay=...".
	 */
	private void addImages(final String inFile, final String tmpFile, final String outFile, List<Image> images) {
		List<String> cmd = new ArrayList<>();
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(tmpFile);

		cmd.add("-vf");
		StringBuilder movie = new StringBuilder();
		for (int i = 0; i < images.size(); i++) {
			movie.append("movie=" + Utils.getInternalDir(PlayingVideo_Activity.this, "EMOJIS") + "/" + images.get(i).getRessource_id() + " ");
			if(images.size() ==1) {
				movie.append("[logo]" + ";");
			} else {
				movie.append("[logo" + (i + 1) + "]" + ";");
			}
		}

		// Chain one overlay per image, each positioned relative to the main frame
		for (int i = 0; i < images.size(); i++) {
			if(images.size() ==1) {
				movie.append(" [in]" + "[logo] ");
			} else if( i==0) {
				movie.append("[in]" + "[logo" + (i + 1) + "] ");
			}
			// Positions are divisors of the free space: x=(main_w-overlay_w)/positionX, so a
			// positionX of 2 centers the image horizontally and 1 puts it at the right edge.
			movie.append( "overlay=(main_w-overlay_w)/" + images.get(i).getPositionX()+":(main_h-overlay_h)/"+ images.get(i).getPositionY() + " ");
			// Compares with mImages, which every caller passes as images, so the last overlay gets
			// no [tmp] output and feeds the encoder directly.
			if (i < mImages.size() - 1) {
				movie.append("[tmp]; " + "[tmp]"+ "[logo"+(i+2) +"] ");
			}
		}
		Log.e(TAG,"images commande2 ="+ movie);

		cmd.add(movie.toString());

		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add(outFile);

		String[] command = new String[cmd.size()];
		cmd.toArray(command);

		Log.e(TAG, "commande2 =" + cmd.toString());

		// inFile, the entry's source, travels on as the queue key; tmpFile is only the input of
		// this pass.
		execFFmpegBinaryWatermark(command, inFile);
	}

	/**
	 * Runs the image overlay pass and, in onFinish, either starts the caption pass or closes the
	 * entry.
	 */
	private void execFFmpegBinaryWatermark(final String[] command, final String url){
		try {
			ffmpegImage.execute(command, new ExecuteBinaryResponseHandler() {
				// onFinish follows a failure too: then the take is kept and no further pass runs
				boolean failed;

				@Override
				public void onFailure(String s) {
					failed = true;
					Log.e(TAG, "FAILED with output : " + s);
				}

				@Override
				public void onSuccess(String s) {
					Log.e(TAG, "SUCCESS with output : " + s);
				}

				@Override
				public void onProgress(String s) {
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {
					// filter != null means a PNG overlay pass ran before this one for the current
					// entry.
					if (!failed && filter != null) {
						if (mImages != null && mImages.size() > 0 && text != null) {
							// With an overlay, images and a caption, the caption is drawn on
							// EMOJIS.mp4, the output of this pass.
							addText(Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "EMOJIS.mp4"),
									text,
									textPositionX,
									textPositionY,
									Utils.convertColorToHEX(textColor),
									"46",
									Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_FONTS, "GOTHICB.TTF"),
									Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
						} else if (text != null) {
							addText(Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "Filter.mp4"),
									text,
									textPositionX,
									textPositionY,
									Utils.convertColorToHEX(textColor),
									"46",
									Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_FONTS, "GOTHICB.TTF"),
									Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
						} else {
							// Reached only when failed is false, so here the source is deleted
							// each time its entry is removed.
							Gson gson = new Gson();
							Type type = new TypeToken<List<VideoComponent>>() {
							}.getType();
							List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, PlayingVideo_Activity.this), type);
							if (mVideoComponentList != null && mVideoComponentList.size() > 0) {

								for (int j = 0; j < mVideoComponentList.size(); j++) {
									if (url.equals(mVideoComponentList.get(j).getVideoUrl())) {
										mVideoComponentList.remove(j--);
										Utils.deleteFile(url);

										Log.e(TAG, "deletetFile " + url);
									}
								}

							}
							String myJson2 = gson.toJson(mVideoComponentList);
							Utils.setPref(Constants.VideoInProcess, myJson2, PlayingVideo_Activity.this);
							loadVideoComponent();
							Toast.makeText(PlayingVideo_Activity.this, R.string.done, Toast.LENGTH_SHORT).show();
							VideoList();
							Log.e(TAG, "Finished command : ffmpeg " + command);
						}
					} else if(!failed && text != null ){
						// Without an overlay, the caption is drawn on EMOJIS.mp4, which
						// loadVideoComponent chose as this pass's output when text is set.
						addText(Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "EMOJIS.mp4"),
								text,
								textPositionX,
								textPositionY,
								Utils.convertColorToHEX(textColor),
								"46",
								Utils.SaveInternalFile(PlayingVideo_Activity.this,Constants.DIR_FONTS,"GOTHICB.TTF"),
								Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<List<VideoComponent>>() {
						}.getType();
						List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, PlayingVideo_Activity.this), type);
						if (mVideoComponentList != null && mVideoComponentList.size() > 0) {

							for (int j=0; j<mVideoComponentList.size();j++){
								if(url.equals(mVideoComponentList.get(j).getVideoUrl())) {
									mVideoComponentList.remove(j--);
									if (!failed) {
										Utils.deleteFile(url);
										Log.e(TAG,"deletetFile "+url);
									}
								}
							}

						}
						String myJson2 = gson.toJson(mVideoComponentList);
						Utils.setPref(Constants.VideoInProcess, myJson2, PlayingVideo_Activity.this);
						loadVideoComponent();
						Toast.makeText(PlayingVideo_Activity.this, R.string.done, Toast.LENGTH_SHORT).show();
						VideoList();
						Log.e(TAG, "Finished command : ffmpeg " + command);
					}
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
		}
	}


	/**
	 * Draws a caption with a 65-pixel-high, full-width black box at 70 percent opacity behind it,
	 * re-encoding with the ultrafast preset. Y is a divisor: the text top is (h-text_h)/Y and the
	 * box top is ih/Y minus Utils.setPaddingBOX(Y). So Y=2 centers the text vertically, and x
	 * always centers it horizontally. The text is escaped with Utils.escapeDrawtext and padded
	 * with two spaces on each side. originalFile is the queue key.
	 */
	public void addText(String pathSource,String text, double X, double Y, String textcolor, String fontSize,String fontpath, String pathOutPut,String originalFile) {


		Log.e("TAG","______________________________________________");
		Log.e("width",""+X);
		Log.e("height",""+Y);
		Log.e("TAG","______________________________________________");

		String[] command = new String[]{ "-y",
				"-i", pathSource,
				"-vf", "drawbox=y=(ih/"+Y +")-"+ Utils.setPaddingBOX(Y) +":color=black@0.7:width=iw:height=65:t=max,drawtext=text_shaping=1:text='  " + Utils.escapeDrawtext(text) + "  ' :fontsize=" + fontSize
				+ ":fontcolor=" + textcolor +" :fontfile=" + fontpath +":x=(w-text_w)/2:y=(h-text_h)/"+Y,
				"-preset","ultrafast",
				pathOutPut };
		Log.e("commandeText", "" + Arrays.toString(command));

		execFFmpegBinaryText(command,originalFile);
	}


	/**
	 * Runs the caption pass, which is always the last pass, so its onFinish closes the entry the
	 * same way the other final branches do.
	 */
	private void execFFmpegBinaryText(final String[] command, final String url) {
		try {
			ffmpegText.execute(command, new ExecuteBinaryResponseHandler() {
				// onFinish follows a failure too: then the take is kept
				boolean failed;

				@Override
				public void onFailure(String s) {
					failed = true;
					Log.e("TAG", "FAILED with output : " + s);

				}

				@Override
				public void onSuccess(String s) {
					Log.e("TAG", "SUCCESS with output : " + s);

				}

				@Override
				public void onProgress(String s) {
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

					Gson gson = new Gson();
					Type type = new TypeToken<List<VideoComponent>>() {
					}.getType();
					List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, PlayingVideo_Activity.this), type);
					if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
						for (int j=0; j<mVideoComponentList.size();j++){
							// Same removal as in the other passes: every matching entry is
							// dropped, with j-- re-checking the element that shifts down.
							if(url.equals(mVideoComponentList.get(j).getVideoUrl())) {
								mVideoComponentList.remove(j--);
								if (!failed) {
									Utils.deleteFile(url);
								}
							}
						}
					}

					String myJson2 = gson.toJson(mVideoComponentList);
					Utils.setPref(Constants.VideoInProcess, myJson2, PlayingVideo_Activity.this);

					Toast.makeText(PlayingVideo_Activity.this, R.string.done, Toast.LENGTH_SHORT).show();
					
					loadVideoComponent();
					VideoList();

				}

			});
		} catch (FFmpegCommandAlreadyRunningException e) {
		}
	}

	/**
	 * Reads the queue and works on its head only. Whichever of overlay, images or caption is
	 * present comes first, in that order. The output target is chosen so that the first pass
	 * writes the final timestamped file when no later pass is needed, and a DIR_TMP file
	 * otherwise.
	 */
	private void loadVideoComponent() {
		if (Utils.getnPref(Constants.VideoInProcess,PlayingVideo_Activity.this) != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<VideoComponent>>() {
			}.getType();
			List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, this), type);
			if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
				Log.e(TAG,"2");
				if(mVideoComponentList.get(0).getVideoUrl()!=null) {
					videoPath = mVideoComponentList.get(0).getVideoUrl();
				}
				if(mVideoComponentList.get(0).getVideoIcon() !=null && mVideoComponentList.get(0).getVideoIcon().size() > 0) {
					mImages = mVideoComponentList.get(0).getVideoIcon();
				}
				if(mVideoComponentList.get(0).getVideoTxt() !=null) {

					text = mVideoComponentList.get(0).getVideoTxt();
					textPositionX = mVideoComponentList.get(0).getTextPositionX();
					textPositionY = mVideoComponentList.get(0).getTextPositionY();
					textColor = mVideoComponentList.get(0).getTextColor();
				}
				if(mVideoComponentList.get(0).getVideoFilter() !=null){
					filter = mVideoComponentList.get(0).getVideoFilter();
					if( mVideoComponentList.get(0).getVideoTxt() ==null && (mImages == null || mImages.size() == 0)) {
						// No caption and no images: the overlay pass writes the final clip
						// directly.
						addFilter(videoPath, filter,Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4") );

					} else {
						addFilter(videoPath, filter,Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "Filter.mp4")) ;
					}
				} else if(mImages !=null && mImages.size() > 0) {
					if(mVideoComponentList.get(0).getVideoTxt() ==null) {
						// Without an overlay, the source clip is both the queue key and the input
						// of the image pass.
						addImages(videoPath, videoPath, Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), mImages);
					} else {
						addImages(videoPath, videoPath, Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_TMP, "EMOJIS.mp4"), mImages);
					}
				} else if(mVideoComponentList.get(0).getVideoTxt() !=null ){
					text = mVideoComponentList.get(0).getVideoTxt();
					// textColor was set from this entry a few lines above, because this branch
					// only runs when the entry has a caption.
					addText(videoPath, text,
							mVideoComponentList.get(0).getTextPositionX(),
							mVideoComponentList.get(0).getTextPositionY(),
							Utils.convertColorToHEX(textColor),
							"46",
							Utils.SaveInternalFile(PlayingVideo_Activity.this,Constants.DIR_FONTS,"GOTHICB.TTF"),
							Utils.SaveInternalFile(PlayingVideo_Activity.this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"),videoPath);
				} else {
					// An entry with nothing to do is dropped without starting FFmpeg, and
					// loadVideoComponent is not called again here, so the next entry waits for a
					// later call.
					mVideoComponentList.remove(0);
					String myJson2 = gson.toJson(mVideoComponentList);
					Utils.setPref(Constants.VideoInProcess, myJson2, PlayingVideo_Activity.this);

				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_playing_video);

		// Injection must come before loadFFMpegBinary, which dereferences the three FFmpeg fields.
		ObjectGraph.create(new DaggerDependecyModuleConvertVideo(this)).inject(this);
		loadFFMpegBinary();
		// The caption passes take their font from DIR_FONTS, so it is copied out of the assets
		// before any queue entry can reach addText.
		Utils.copyAssetToInternalDir(this, "fonts/GOTHICB.TTF", Constants.DIR_FONTS);
		top_gallery = (ImageView) findViewById(R.id.top_gallery);
		top_record = (ImageView) findViewById(R.id.top_record);
		top_settings = (ImageView) findViewById(R.id.top_settings);
		top_web = (ImageView) findViewById(R.id.top_web);
		top_logout = (ImageView) findViewById(R.id.top_logout);
		spinner = (Spinner) findViewById(R.id.spinner);
		bgImage = (ImageView) findViewById(R.id.bg_splash);

		// ListView
		mVideoList = new ArrayList<>();

		videoListView = (ListView) findViewById(R.id.videoList);

		// May start an FFmpeg pass at once. The pass finishes through callbacks that refresh the
		// list, so the views it uses (videoListView) are already looked up above.
		loadVideoComponent();

		// get Event list
		mCategorieList = new ArrayList<>();
		// Needs spinner, looked up above. It also sets Constants.SelectedCategorie and the
		// background listener.
		getCategorieList();

		refreshBackground();


		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Held for the activity's whole life and released in onDestroy; together with
		// FLAG_KEEP_SCREEN_ON this stops the screen from sleeping while FFmpeg or uploads run.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();
		top_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayingVideo_Activity.this, RecordVideoActivity.class);
				startActivity(intent);
				// Finishes this screen so that going back from recording does not return to a
				// stale list.
				PlayingVideo_Activity.this.finish();
			}
		});

		top_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (galleryListView.isShown()) {
					galleryListView.setVisibility(View.GONE);
				} else {
					galleryListView.setVisibility(View.VISIBLE);
				}
			}
		});

		top_web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayingVideo_Activity.this , WebViewActivity.class);
				intent.putExtra("URL","http://live.media-channel.example");
				startActivity(intent);
			}
		});

		// Gallery
		mGalleryVideo = new ArrayList<>();
		// Fills mGalleryVideo before the adapter is built, and the adapter gets that same list.
		getGallery();
		galleryListView = (RecyclerView) findViewById(R.id.gallery_video);
		mAdapter = new VideoGalleryAdapter(mGalleryVideo, PlayingVideo_Activity.this);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		galleryListView.setLayoutManager(mLayoutManager);
		galleryListView.setItemAnimator(new DefaultItemAnimator());
		galleryListView.setAdapter(mAdapter);
		galleryListView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), galleryListView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				if (galleryListView.isShown()) {
					galleryListView.setVisibility(View.GONE);
				} else {
					galleryListView.setVisibility(View.VISIBLE);
				}
				// Copies the chosen gallery video into the clips folder under a timestamp name.
				// videoFiles is set by then, because onResume has already called VideoList
				// (mVideoList is non-null after onCreate).
				Utils.copyFile(mGalleryVideo.get(position), videoFiles + "/" + Utils.gettimeNow() + ".mp4");
				VideoList();

			}
			@Override
			public void onLongClick(View view, int position) {
			}
		}));
		getDynamicFilter();
	}


	@Override
	protected void onResume() {
		super.onResume();
		try {
			// mVideoList is non-null after onCreate. mVideoAdapter may still be null if no clip
			// was ever found, and the resulting exception is caught and printed.
			if (mVideoList != null) {
				VideoList();
				galleryListView.setVisibility(View.GONE);
				mVideoAdapter.notifyDataSetChanged();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		mWakeLock.release();
		super.onDestroy();
	}

	/**
	 * Downloads event filter images once per process, as Constants.getFilter gates it. For each
	 * event it walks the first filter group and fetches the portrait and landscape images.
	 * Constants.Filters is a concatenation of the names already fetched and serves as the seen-set
	 * through contains(). For example, with Filters "a.pngb.png", a new "c.png" is downloaded and
	 * Filters becomes "a.pngb.pngc.png".
	 */
	private void getDynamicFilter(){
		User savedUser = Utils.getUserPref2(this);
		if (savedUser != null && savedUser.getEvents() != null && savedUser.getEvents().size() != 0) {
			if (Constants.getFilter){
			for (int i = 0; i < savedUser.getEvents().size(); i++) {
					if(savedUser.getEvents().get(i).getFilters() !=null && savedUser.getEvents().get(i).getFilters().size() > 0) {
				for (int j = 0; j < savedUser.getEvents().get(i).getFilters().get(0).size(); j++) {
					if (savedUser.getEvents().get(i).getFilters().get(0).size() > 0) {
						StringBuilder stringBuilder = new StringBuilder();
						if(Constants.Filters !=null){
							stringBuilder.append(Constants.Filters);
						}
						if(savedUser.getEvents().get(i).getFilters().get(0).get(j).getBgUrl() != null) {
							String filter =  savedUser.getEvents().get(i).getFilters().get(0).get(j).getBgUrl();
								if(filter != null && !Constants.Filters.contains(filter)) {
							DownloadImageTask downloadImageTask = new DownloadImageTask(this);
							// The local name is a timestamp followed by the filter index j, and
							// the third argument tells DownloadImageTask the orientation.
							downloadImageTask.execute(Constants.BASE_URL + "/analytics/" + filter, Utils.getTimestamp() + j + ".png", "port");
									stringBuilder.append(filter);
								}
							}
						if(savedUser.getEvents().get(i).getFilters().get(0).get(j).getBgLandUrl() != null) {
							String filter =  savedUser.getEvents().get(i).getFilters().get(0).get(j).getBgLandUrl();
								if(filter != null && !Constants.Filters.contains(filter)) {
							DownloadImageTask downloadImageTask = new DownloadImageTask(this);
							downloadImageTask.execute(Constants.BASE_URL + "/analytics/" + filter, Utils.getTimestamp() + j + ".png", "land");
									stringBuilder.append(filter);
								}
							}
						// Written back after each filter so that the contains() checks for later
						// filters see the names just added.
						Constants.Filters = stringBuilder.toString();
						}
					}
					}
				}
			// Cleared after the loop, so later onCreate calls in the same process skip the
			// downloads.
			Constants.getFilter = false;
				}
		}

	}


	/**
	 * Rebuilds the clip list from the DIR_SmartMedia folder, newest first. It deletes each file
	 * that is not an MP4, is 100 KiB or smaller, or has no thumbnail. Clips with a pending queue
	 * entry are flagged as loading, and those named in the VIDEOUPLOAD preference get the
	 * uploading label.
	 */
	public void VideoList(){
		videoFiles = new File(Utils.getInternalDir(PlayingVideo_Activity.this, Constants.DIR_SmartMedia));
		mVideoList = new ArrayList<>();
		List<Video> files = new ArrayList<>();
		File[] sortedByDate = videoFiles.listFiles();
		if(sortedByDate !=null && sortedByDate.length > 1) {
			Arrays.sort(sortedByDate, new Comparator<File>() {
				@Override
				public int compare(final File object1, final File object2) {
					// Descending by lastModified; equal times compare as 0, so their order is left
					// to the sort.
					return (object1.lastModified() > object2.lastModified()) ? -1 : (object1.lastModified() < object2.lastModified()) ? 1 : 0;
				}

			});
		}

		String videosUploading = Utils.getDescriptionPref(Constants.VIDEOUPLOAD, PlayingVideo_Activity.this);
		Gson gson = new Gson();
		Type type = new TypeToken<List<VideoComponent>>() {
		}.getType();
		List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, this), type);
		StringBuilder sb = new StringBuilder();
		if (mVideoComponentList != null) {
			for (int j = 0; j < mVideoComponentList.size(); j++) {
				// Only entries that still have an overlay, caption or images count as in progress.
				if( mVideoComponentList.get(j).getVideoFilter() != null || mVideoComponentList.get(j).getVideoTxt() !=null ||
						(mVideoComponentList.get(j).getVideoIcon() !=null) && mVideoComponentList.get(j).getVideoIcon().size() > 0 ) {
					// The name keeps its leading slash, for example "/clip.mp4", so it matches
					// filePath below, which is cut the same way.
					String fileName = mVideoComponentList.get(j).getVideoUrl().substring(mVideoComponentList.get(j).getVideoUrl().lastIndexOf('/'));
					sb.append(fileName);
				}
			}
		}
		for (int i = 0; i < sortedByDate.length; i++) {
			// Integer KiB: 102400 bytes gives 100 and is deleted, while 150000 bytes gives 146 and
			// is kept.
			long videoSize = sortedByDate[i].length() / 1024;
			if (!sortedByDate[i].getName().contains(".mp4") || videoSize <= 100) {
				Utils.deleteFile(sortedByDate[i].getPath());
			} else if (ThumbnailUtils.createVideoThumbnail(sortedByDate[i].getPath(), MediaStore.Video.Thumbnails.MINI_KIND) == null) {
				Utils.deleteFile(sortedByDate[i].getPath());

			} else {
				Video video = new Video();
				// i also counts deleted files, so ids can have gaps.
				video.setId(i + "");
				video.setVideoURL(sortedByDate[i].getName());
				String filePath = sortedByDate[i].getPath().substring(sortedByDate[i].getPath().lastIndexOf('/'));
				if (sb.toString().toLowerCase().contains(filePath)) {
					video.setLoading(true);
				} else {
					video.setLoading(false);
				}
				if (videosUploading != null && videosUploading.contains(filePath)) {
					video.setUpload(getString(R.string.uploading));
				}
				files.add(video);
			}

		}
		mVideoList.addAll(files);
		// An empty folder keeps whatever adapter the ListView already had.
		if (mVideoList.size() > 0) {
			mVideoAdapter = new videoAdapter(PlayingVideo_Activity.this, mVideoList, PlayingVideo_Activity.this);
			mVideoAdapter.notifyDataSetChanged();
			// Set Adapter to the listView
			videoListView.setAdapter(mVideoAdapter);
		}
	}

	/**
	 * Get categorie list
	 */
	private void getCategorieList() {
		// Fills the event spinner from the saved user. When the user's public flag is "0" every
		// event is listed; otherwise only events with publicEvent "1" and publish "yes". An
		// exception anywhere in the block is printed and leaves the spinner in whatever state it
		// reached.
		final ProgressDialog pd = new ProgressDialog(this, Constants.DIALOG_TYPE);
		pd.setMessage(getString(R.string.loading));
		List<String> categorieStringList = new ArrayList<>();
			try {
				final User savedUser = Utils.getUserPref2(PlayingVideo_Activity.this);
				String user_id = Constants.user_id;
				if (savedUser != null && savedUser.getUserId() != null) {
					user_id = savedUser.getUserId();
				}
				String key = Constants.key;
				if (savedUser != null && savedUser.getKey() != null) {
					key = savedUser.getKey();
				}
				final List<com.lantarel.objects.Event> categories = savedUser.getEvents();

				mCategorieList = new ArrayList<>();
				for (int i = 0; i < categories.size(); i++) {
					if (savedUser != null && savedUser.getPublic() != null) {
						if (savedUser.getPublic().equals("0")) {
							categorieStringList.add(categories.get(i).getTitleAr());
							mCategorieList.add(categories.get(i));
						} else {
							if (categories.get(i).getPublicEvent().equals("1") && categories.get(i).getPublish().equals("yes")) {
								categorieStringList.add(categories.get(i).getTitleAr());
								mCategorieList.add(categories.get(i));
							}
						}
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item1, categorieStringList);
				dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(dataAdapter);
				for (int i = 0; i < mCategorieList.size(); i++) {
					// The last event marked default wins: with flags "1", "0", "1" the selection
					// ends at index 2.
					if (mCategorieList.get(i).getDefaultEvent().equals("1")) {
						spinner.setSelection(i);
					}
				}
				if (mCategorieList.size() > 0) {
					// Read right after setSelection so that uploads have a category even if the
					// user never touches the spinner.
					Constants.SelectedCategorie = mCategorieList.get(spinner.getSelectedItemPosition());
				}

				if (pd.isShowing() && pd != null) {
					pd.dismiss();
				}

					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							// Only the constants change here; refreshBackground then loads the
							// matching image for the current orientation.
							Constants.background_portrait = mCategorieList.get(position).getBg();// portrait
							Constants.background_landscape = mCategorieList.get(position).getCover();// landscape
							refreshBackground();
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Maps the spinner position back into mCategorieList, which holds the same events in the same
	 * order as the spinner's titles; returns null when no event is listed.
	 */
	public Event getSelectedCategorie(){
		if(mCategorieList.size() > 0) {
			return mCategorieList.get(spinner.getSelectedItemPosition());
		}
		return null;
	}

	/**
	 * Collects the file path of every video in the shared MediaStore, except those whose path
	 * contains DIR_SmartMedia, so the app's own outputs are not offered again.
	 */
	private void getGallery() {
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Video.VideoColumns.DATA};

		Cursor c = getContentResolver().query(uri, projection, null, null, null);

		if (c != null) {
			while (c.moveToNext()) {

				Log.d("VIDEO", c.getString(0));

				String videoItemPath = c.getString(0);

				if (!c.getString(0).contains(Constants.DIR_SmartMedia)) {
					mGalleryVideo.add(videoItemPath);
				}
			}
			c.close();
		}
	}

	/**
	 * Starts one UploadFileToServer per checked clip. It passes the file name, the stored
	 * description (key "desc_" plus the name without ".mp4", so clip.mp4 becomes desc_clip) and
	 * the coordinates. Without a location both coordinates are sent as empty strings. The check
	 * against the "videos" preference is only made when a location is available.
	 */
	public void getSelectedVideo(View view) {
		selectedVideo = new ArrayList<>();
		// each "Upload selected" gets its own progress dialog and count
		videoNumberPreExecute = videoNumberPostExecute = 0;
		dialog = null;
		for (Video v : mVideoAdapter.getBox()) {
			if (v.box)
				selectedVideo.add(v);
		}

		for (int i = 0; i < selectedVideo.size(); i++) {
			// create class object
			GPSTracker gps = new GPSTracker(PlayingVideo_Activity.this);
			String videos = getPreferences(Activity.MODE_PRIVATE).getString("videos", "");
			String videoFilePath = videoFiles.getPath() + "/" + selectedVideo.get(i);
			String descriptionKEY = "desc_" +selectedVideo.get(i).getVideoURL().replace(".mp4","");
			String description = Utils.getDescriptionPref(descriptionKEY, PlayingVideo_Activity.this);
			if (gps.canGetLocation()) {
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				if (!videos.contains(videoFilePath)) {
					new UploadFileToServer().
							execute(selectedVideo.get(i).getVideoURL(), description, String.valueOf(latitude), String.valueOf(longitude));
				}

			} else {
				// can't get location
				// GPS or Network is not enabled
				new UploadFileToServer().execute(selectedVideo.get(i).getVideoURL(), description,"","");
			}
		}
	}


	/**
	 * Shows a modal dialog that can only be closed with OK.
	 */
	private void showAlert(String message) {

		Log.e("", "message" + message);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(getString(R.string.server_responce))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();


		alert.show();
	}


	/**
	 * Uploads one clip per task. Several tasks of one batch share the dialog, the counters and
	 * totalSize in the enclosing activity.
	 */
	private class UploadFileToServer extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first task of a batch creates the dialog; getSelectedVideo resets dialog
			// and counter so each batch gets one.
			if (dialog == null && videoNumberPreExecute == 0) {

				videoNumberPreExecute++;

				dialog = new ProgressDialog(PlayingVideo_Activity.this);
				dialog.setMessage(getString(R.string.uploading_please_wait));
				dialog.setIndeterminate(true);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

				dialog.show();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			dialog.setProgress(progress[0]);

		}

		@Override
		protected String doInBackground(String... params) {

			// params[0] is a bare file name, joined here to the clips folder.
			return uploadFile(videoFiles + "/" + params[0], params[1], params[2], params[3],dialog);
		}

		/**
		 * Set per task once the request starts, and checked in onPostExecute before the path is
		 * recorded as uploaded.
		 */
		String fileString = null;

		/**
		 * Posts user id, key, optional channel and category, title, description, file and
		 * coordinates as one multipart body. It returns the body on HTTP 200, a message with the
		 * status code otherwise, and the exception's toString on an I/O error.
		 */
		private String uploadFile(String filePath, String Description, String latitude, String longitude, final ProgressDialog dialog) {

			String responseString = null;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Constants.BASE_URL + "/analytics/index.php/apps/upload_video?user_id=YOUR_USER_ID&key=YOUR_API_KEY");

			try {

				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {

								if (dialog != null) {
									// Percentage of bytes sent: 2,500,000 of a totalSize of
									// 10,000,000 gives 25.
									dialog.setProgress((int) (num / (float) totalSize * 100));
								}
							}
						});

				File sourceFile = new File(filePath);

				///////////////// user_id /////////////////////////
				fileString = filePath;
				User savedUser = Utils.getUserPref2(PlayingVideo_Activity.this);
				if (savedUser != null && savedUser.getUserId() != null) {
					entity.addPart("user_id", new StringBody(savedUser.getUserId()));
				} else {
					entity.addPart("user_id", new StringBody(Constants.user_id));
				}
				if (savedUser != null && savedUser.getKey() != null) {
					entity.addPart("key", new StringBody(savedUser.getKey()));
				} else {
					entity.addPart("key", new StringBody(Constants.key));
				}
				if (savedUser != null && savedUser.getEvents() !=null && savedUser.getEvents().size() > 0 && savedUser.getEvents().get(0).getChannel() != null) {
					entity.addPart("channel_id", new StringBody(savedUser.getEvents().get(0).getChannel()));
				}
				// The title is "now-" plus the time, URL-encoded, so the space becomes + and the
				// colons %3A.
				entity.addPart("FileTitle", new StringBody(URLEncoder.encode(addTittleToVideo(), "UTF-8")));
				entity.addPart("FileDescription", new StringBody(URLEncoder.encode(Description, "UTF-8")));
				entity.addPart("FileData", new FileBody(sourceFile));
				entity.addPart("current_user_id", new StringBody(Constants.user_id));
				if (getSelectedCategorie() != null) {
					if (getSelectedCategorie().getId() != null) {
						entity.addPart("category_id", new StringBody(getSelectedCategorie().getId()));
					}
				}
				entity.addPart("user_latitude", new StringBody(latitude));
				entity.addPart("user_longitude", new StringBody(longitude));

				// Measured after every part is added, so the progress fraction covers the whole
				// body.
				totalSize = entity.getContentLength();
				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity r_entity = response.getEntity();

				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					responseString = EntityUtils.toString(r_entity);
				} else {
					responseString = "Error occurred! Http Status Code: "
							+ statusCode;
				}

			} catch (ClientProtocolException e) {
				responseString = e.toString();
			} catch (IOException e) {
				// The text of the exception becomes the result, so an UnknownHostException is
				// recognized by name in onPostExecute.
				responseString = e.toString();
			} finally {
				// Runs on success and failure alike, closing the client's connections after each
				// task.
				httpclient.getConnectionManager().shutdown();
			}

			return responseString;

		}

		@Override
		protected void onPostExecute(String result) {

			// A finishing activity is skipped entirely, including the count, so its dialog is not
			// touched.
			if (!PlayingVideo_Activity.this.isFinishing()) {

				videoNumberPostExecute++;

				if (fileString != null && result.contains("success")) {
					String videos = Utils.getDescriptionPref(Constants.PREF_VIDEOS, PlayingVideo_Activity.this);
					// Appends the full path to the uploaded list as a plain concatenation, with no
					// separator.
					Utils.setDescriptionPref(Constants.PREF_VIDEOS, videos + fileString, PlayingVideo_Activity.this);
					mVideoAdapter.notifyDataSetChanged();

				}
				// The dialog closes, and the alert shows, only when the last task of the batch
				// finishes. The alert text depends only on that last task's result: with results
				// success, error, success, the success message is shown.
				if(dialog !=null && dialog.isShowing() && videoNumberPostExecute == selectedVideo.size()) {
					dialog.setProgress(100);
					dialog.dismiss();
					if (result.contains("success")) {
						showAlert(getString(R.string.all_videi_uploaded));

					} else if (result.contains("UnknownHostException")) {
						showAlert(getString(R.string.error_connection));
					} else {
						showAlert(getString(R.string.bad_connection));
					}
				}

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Builds "now-" followed by the current time as dd-MM-yyyy HH:mm:ss in the default locale.
	 */
	public String addTittleToVideo() {

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String tittle = "now" + "-" + dateFormat.format(date);
		return tittle;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String bgimage = Constants.background_portrait;
		// Uses newConfig's orientation to pick the landscape or portrait background; any other
		// value keeps the portrait image.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			bgimage = Constants.background_landscape;
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			bgimage = Constants.background_portrait;
		}
		// The splash drawable shows while loading and stays on error.
		Picasso.with(this).load(Constants.BASE_URL + "/analytics/" + bgimage)
				.placeholder(getResources().getDrawable(R.mipmap.splash_bg))
				.error(getResources().getDrawable(R.mipmap.splash_bg))
				.into(bgImage);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// extract from Intent
		String videoFile = intent.getExtras().getString("VideoFile");
		String videosUploading = Utils.getDescriptionPref(Constants.VIDEOUPLOAD, PlayingVideo_Activity.this);
		if (videosUploading.contains(videoFile)) {
			// Removes every copy of the name from the concatenated string: "a.mp4b.mp4" with
			// "a.mp4" becomes "b.mp4". The Video items keep their uploading label until VideoList
			// rebuilds them, for example in onResume.
			videosUploading = videosUploading.replace(videoFile, "");
			Utils.setPref(Constants.VIDEOUPLOAD, videosUploading, PlayingVideo_Activity.this);
		}
		Log.e("upload", "videoFile--->" + videoFile);
		Log.e("upload", "videosUploading--->" + videosUploading);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * Same choice as onConfigurationChanged, but it reads the orientation from the current
	 * resources, so it can be called from onCreate and from the spinner listener.
	 */
	private void refreshBackground(){
		String bgimage = Constants.background_portrait;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bgimage = Constants.background_landscape;
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			bgimage = Constants.background_portrait;
		}
		Picasso.with(this).load(Constants.BASE_URL + "/analytics/" + bgimage)
				.placeholder(getResources().getDrawable(R.mipmap.splash_bg))
				.error(getResources().getDrawable(R.mipmap.splash_bg))
				.into(bgImage);
	}
}
