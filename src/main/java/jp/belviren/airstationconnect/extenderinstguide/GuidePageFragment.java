/*
 * Builds one page of the guide pager from the GuidePage entry that ApSelectionState.findPage
 * returns for the PageId stored by newInstance, showing an image set, a looping video or a list.
 * onCreateView inflates the layout for the page kind and tags the view with its PageId; onResume
 * fills header, title and media each time the page becomes visible, and onStop releases the images
 * and the video view. onPageShown, the hook for reaching the page, starts auto-advance and video.
 * Icon and title ids are resolved from nested maps chosen by shareData.lastMessage and
 * shareData.modelName.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import app.ui.guide.LayoutSizeListener;
import app.ui.guide.LoopingVideoListener;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageKind;

public class GuidePageFragment extends Fragment
{

	public PageId pageId;
	public GuidePage pageInfo;
	public View pageView;

	public TextView titleText;

	public VideoView videoView;

	/** Holds the auto-advance; cleared when the page is shown again or left. */
	public final Handler autoTransHandler = new Handler(Looper.getMainLooper());

	/**
	 * Both refer to the parent GuideDialogFragment; navigationHost stays null when there is no
	 * parent.
	 */
	public GuideDialogFragment navigationHost;
	public GuideDialogFragment parentFragment;
	public ShareData shareData;

	/**
	 * The PageId goes into the arguments bundle under "PAGE_ID" so onCreateView can read it back,
	 * including after the framework recreates the fragment.
	 */
	public static GuidePageFragment newInstance(PageId pageId)
	{
		Bundle args = new Bundle();
		args.putSerializable("PAGE_ID", pageId);

		GuidePageFragment fragment = new GuidePageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Empty hook that onResume calls for list pages; ConnectionModeFragment overrides it to fill
	 * its list.
	 */
	public void setupListView() {
	}

	public final void sleepQuietly(long delayMs)
	{
		try
		{
			Thread.sleep(delayMs);
		}
		catch (InterruptedException ex)
		{
		}
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		parentFragment = (GuideDialogFragment)getParentFragment();
		if(parentFragment != null)
		{
			navigationHost = parentFragment;
		}
		shareData = ShareData.instance;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState)
	{
		Bundle argData = getArguments();
		pageId = (PageId)argData.get("PAGE_ID");
		pageInfo = ApSelectionState.findPage(pageId);
		if(pageInfo != null)
		{
			// Ordinals 0, 1 and 2 choose the image, video and list layouts; onResume and onStop
			// switch on the same ordinals.
			switch(pageInfo.kind.ordinal())
			{
			case 0:
				pageView = inflater.inflate(R.layout.page_content_image, parentView, false);
				break;

			case 1:
				pageView = inflater.inflate(R.layout.page_content_video, parentView, false);
				break;

			case 2:
				pageView = inflater.inflate(R.layout.page_content_list, parentView, false);
				break;
			}
		}
		// PageSlideTransformer reads this tag to tell which page a pager view holds.
		pageView.setTag(pageId);
		return pageView;
	}

	public void onPause()
	{
		super.onPause();
		if(pageInfo.kind == PageKind.VIDEO && videoView != null)
		{
			videoView.stopPlayback();
		}
	}

	public void onResume()
	{
		Objects.toString(pageId);
		super.onResume();
		View v1 = null;
		switch(pageInfo.kind.ordinal())
		{
		case 0:
			v1 = pageView.findViewById(R.id.content_image1);
			v1.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, v1));
			break;

		case 1:
			v1 = pageView.findViewById(R.id.content_video);
			v1.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, v1));
			break;

		case 2:
			break;
		}
		TextView textView = (TextView) pageView.findViewById(R.id.content_header);
		int headerTextId = pageInfo.headerTextId;
		// A zero id means no header, so the layout's text is left unchanged.
		if(headerTextId != 0)
		{
			textView.setText(getString(headerTextId));
		}
		titleText = (TextView)pageView.findViewById(R.id.content_title);
		// Title ids use the same lookup as icons; 0 means no title and leaves the text alone.
		int resId = resolveIconId(pageInfo.titleMap);
		if(resId != 0)
		{
			titleText.setText(getString(resId));
		}
		switch(pageInfo.kind.ordinal())
		{

        case 0:
        	ImageView assetImage1 = (ImageView)pageView.findViewById(R.id.content_image1);
        	ImageView assetImage2 = (ImageView)pageView.findViewById(R.id.content_image2);
        	ImageView assetImage3 = (ImageView)pageView.findViewById(R.id.content_image3);
        	ArrayList imageResources = pageInfo.iconMaps;
        	String model = shareData.lastMessage;
        	ArrayList<Integer> assetIds = collectIconResIds();
	        // Up to three ids fill the three slots in order; slots past the list length keep the
	        // empty state onStop left them in.
	        if(assetIds.size() >= 1)
	        {
	            ShareData.instance.getResources().getResourceName(assetIds.get(0));
	            assetImage1.setImageResource(assetIds.get(0));
	        }
	        if(assetIds.size() >= 2)
	        {
	        	assetImage2.setImageResource(assetIds.get(1));
	        }
	        if(assetIds.size() >= 3)
	        {
	        	assetImage3.setImageResource(assetIds.get(2));
	        }
	        break;

        case 1:
        	videoView = (VideoView)pageView.findViewById(R.id.content_video);
        	ArrayList icons = pageInfo.iconMaps;
        	ArrayList<Integer> ids = collectIconResIds();
            if(ids.size() >= 1)
            {
                // Only the first resolved id is used, turned into an android.resource URI built
                // from the package name and the raw resource id.
                videoView.setVideoPath("android.resource://" + getContext().getPackageName() + "/" + ids.get(0));
            }
             break;

        case 2:
        	 setupListView();
             break;
        }
        // Playback starts only on the pager's current page, so resuming other pages doesn't start
        // their video.
        if(isCurrentPage() && videoView != null && !videoView.isPlaying())
        {
            videoView.setOnCompletionListener(new LoopingVideoListener(this));
            videoView.start();
        }
	}

	public void onStop()
	{
		Objects.toString(pageId);
		super.onStop();
		switch(pageInfo.kind.ordinal())
		{

        case 0:
        	 ImageView imageView1 = (ImageView)pageView.findViewById(R.id.content_image1);
        	 ImageView imageView2 = (ImageView)pageView.findViewById(R.id.content_image2);
        	 ImageView imageView3 = (ImageView)pageView.findViewById(R.id.content_image3);
        	 // Clearing all three image views lets their bitmaps be freed while stopped; onResume
        	 // sets them again.
        	 imageView1.setImageDrawable(null);
        	 imageView2.setImageDrawable(null);
        	 imageView3.setImageDrawable(null);
        	 imageView1.setImageBitmap(null);
        	 imageView2.setImageBitmap(null);
        	 imageView3.setImageBitmap(null);
        	 imageView1.destroyDrawingCache();
        	 imageView2.destroyDrawingCache();
        	 imageView3.destroyDrawingCache();
        	 break;

        case 1:
             // With the reference gone, onPause skips stopPlayback and onResume looks the view up
             // again.
             videoView = null;
             break;

        }
	}

	// Picks the inner map for shareData.lastMessage (or the first one), then the id for the model name (or the first one).
	public final Integer resolveIconId(HashMap<String, HashMap<String, Integer>> iconEntry)
	{
		Integer resId = Integer.valueOf(0);
		HashMap<String, Integer> partInfo = iconEntry.get(shareData.lastMessage);
		// "First" is the HashMap's iteration order, not insertion order. Example: lastMessage "X"
		// is missing from {"A": {"m1": 5, "m2": 6}}, so the "A" map is used; modelName "m2" then
		// gives 6, and any other model gives whichever of 5 or 6 iterates first. Empty maps give
		// 0.
		if(partInfo == null && !iconEntry.isEmpty())
		{
			partInfo = iconEntry.get(iconEntry.keySet().iterator().next());
		}
		if(partInfo != null && !partInfo.isEmpty())
		{
			if(partInfo.containsKey(shareData.modelName))
			{
				return partInfo.get(shareData.modelName);
			}
			return partInfo.get(partInfo.keySet().iterator().next());
		}

		return resId;
	}

	public final ArrayList<Integer> collectIconResIds()
	{
		ArrayList<Integer> ids = new ArrayList<>();
		// One id per iconMaps entry; entries resolving to 0 are dropped and later ids move up, so
		// results 5, 0, 7 give [5, 7].
		for (Iterator<HashMap<String, HashMap<String, Integer>>> iterator = pageInfo.iconMaps.iterator(); iterator.hasNext();)
		{
			HashMap<String, HashMap<String, Integer>> iconInfo = iterator.next();
			Integer id = resolveIconId(iconInfo);
			if (id.intValue() != 0)
			{
				ids.add(id);
			}
		}

		return ids;
	}

	/**
	 * A hook for doing any processing when moving to the page.
	 */
	public void onPageShown()
	{
		// Auto-advance runs on NORMAL_AUTO_TRANS pages outside demo mode, or in demo mode when
		// autoProceed is set, and goes to nextPage, not secondaryNextPage. Removing earlier posts
		// first keeps repeated calls to a single 4000 ms timer.
		if(pageInfo.transition == ApSelectionState.TransitionType.NORMAL_AUTO_TRANS && (!shareData.demoMode || ApSelectionState.autoProceed))
		{
			autoTransHandler.removeCallbacksAndMessages(null);
			autoTransHandler.postDelayed(new Runnable()
			{

				public final void run()
				{
					navigationHost.navigateTo(pageInfo.nextPage, true);
				}
			}
			, 4000L);
		}
		// Relies on onResume having set videoView; between onStop and the next onResume it is
		// null.
		if(pageInfo.kind == PageKind.VIDEO)
		{
			videoView.setOnCompletionListener(new LoopingVideoListener(this));
			videoView.start();
		}
		parentFragment.setPagingEnabled(true);
	}

	public void onPageReset()
	{
	}

	public void onDestroy()
	{
		super.onDestroy();
		// Drops a pending auto-advance so it can't navigate after the page is destroyed.
		autoTransHandler.removeCallbacksAndMessages(null);
	}

	public final boolean isCurrentPage()
	{
		// Treats the PageId ordinal as the page's index in the parent pager.
		return parentFragment.currentPageIndex == pageId.ordinal();
	}

	public void logState()
	{
		Objects.toString(pageId);
		Objects.toString(pageId);
	}
}
