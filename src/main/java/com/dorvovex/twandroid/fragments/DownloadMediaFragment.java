/*
 * Pulls a tweet id out of pasted or shared text and fetches that tweet on a background task. It
 * writes the tweet's first media item to a file in the app's external downloads folder, or in
 * internal storage when that folder is unavailable. The outcome, success or error, comes back as
 * text and is shown in the result view on the main thread. Shared text passed through newInstance
 * fills the link box and starts a download as soon as the view exists.
 */
package com.dorvovex.twandroid.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.MediaEntity;
import twitter4j.Twitter;

/**
 * Finds the tweet a shared link points to and saves its media: the video variant with the highest
 * bitrate, else the photo.
 */
public class DownloadMediaFragment extends BaseAdFragment {

    /**
     * Captures the digits after the status segment, and the word boundary keeps hosts such as
     * "box.com" from matching. Example: "see twitter.com/user/status/123?s=1" captures 123.
     */
    private static final Pattern TWEET_LINK = Pattern.compile("\\b(?:twitter|x)\\.com/\\w+/status(?:es)?/(\\d+)");

    private EditText linkView;
    private TextView resultView;

    public static DownloadMediaFragment newInstance(String sharedText) {
        DownloadMediaFragment fragment = new DownloadMediaFragment();
        Bundle args = new Bundle();
        args.putString("shared_text", sharedText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the tweet id in the text, or -1 when the text holds no tweet link.
     */
    public static long findTweetId(String text) {
        // Null becomes empty text, and only the first link found is used.
        Matcher matcher = TWEET_LINK.matcher(text == null ? "" : text);
        // A run of digits too long for a long makes parseLong throw.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.download_media));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_media, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linkView = (EditText) view.findViewById(R.id.media_link);
        resultView = (TextView) view.findViewById(R.id.media_result);
        view.findViewById(R.id.media_download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        String shared = getArguments().getString("shared_text", "");
        linkView.setText(shared);
        // Text shared into the app is downloaded straight away.
        if (!shared.isEmpty()) {
            download();
        }
    }

    private void download() {
        long tweetId = findTweetId(linkView.getText().toString());
        // -1 is findTweetId's signal that no link was found.
        if (tweetId == -1) {
            resultView.setText(getString(R.string.no_tweet_link));
            return;
        }
        resultView.setText(getString(R.string.downloading));
        // getExternalFilesDir returns null when shared storage is unavailable, so private internal
        // storage is used instead.
        File folder = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new DownloadTask(getTwitter(), folder == null ? getActivity().getFilesDir() : folder).execute(tweetId);
    }

    /**
     * Non-static so it can call getString and isAdded and reach the result view.
     */
    private class DownloadTask extends AsyncTask<Long, Void, String> {
        private final Twitter twitter;
        private final File folder;

        DownloadTask(Twitter twitter, File folder) {
            this.twitter = twitter;
            this.folder = folder;
        }

        @Override
        protected String doInBackground(Long... ids) {
            try {
                // A failed lookup, a bad URL or a write error all end in the catch below and give
                // the error text.
                twitter4j.Status status = twitter.showStatus(ids[0]);
                String url = mediaUrl(status);
                if (url == null) {
                    return getString(R.string.no_media);
                }
                // Keeps the last path segment and drops any query. Example:
                // ".../a/b/clip.mp4?tag=1" gives "clip.mp4".
                String name = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
                // The tweet id prefix keeps same-named media from different tweets apart;
                // downloading the same tweet again overwrites its file.
                File file = new File(folder, status.getId() + "_" + name);
                // Both streams are closed by try-with-resources even when the copy fails partway.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                return String.format(getString(R.string.media_saved), file.getAbsolutePath());
            } catch (Exception e) {
                return getString(R.string.error);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The task can finish after the fragment is detached, and then the text is dropped.
            if (isAdded()) {
                resultView.setText(result);
            }
        }
    }

    /**
     * Only the first media entity is considered. Among its video variants only MP4 ones count, and
     * the highest bitrate wins, with ties keeping the earlier one. With no MP4 variant, the media
     * URL is returned. Example: MP4 variants at 832000 and 2176000 pick the second.
     */
    private static String mediaUrl(twitter4j.Status status) {
        MediaEntity[] media = status.getMediaEntities();
        if (media.length == 0) {
            return null;
        }
        String best = null;
        // Starts below any real bitrate so the first MP4 variant always wins its comparison, even
        // at bitrate 0.
        int bestBitrate = -1;
        for (MediaEntity.Variant variant : media[0].getVideoVariants()) {
            if ("video/mp4".equals(variant.getContentType()) && variant.getBitrate() > bestBitrate) {
                bestBitrate = variant.getBitrate();
                best = variant.getUrl();
            }
        }
        return best != null ? best : media[0].getMediaURLHttps();
    }
}
