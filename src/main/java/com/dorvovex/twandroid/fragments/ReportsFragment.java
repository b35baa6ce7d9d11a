/*
 * Builds a stats screen from a JSON object saved in preferences under "tc_stats_" plus the user
 * id, together with counts from the current user. onViewCreated parses the JSON, hands it to
 * plotFollowers for the line chart and fills the prediction text. If parsing or a key lookup
 * throws JSONException, the chart and prediction cards are hidden. The account age, the
 * tweets-per-day average and the favourites count come from getUser() whether or not the JSON
 * loaded.
 */
package com.dorvovex.twandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.utils.ChartValueFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsFragment extends BaseAdFragment {

    /**
     * Set in onViewCreated before plotFollowers draws on it.
     */
    private LineChart chart;

    public static ReportsFragment newInstance() {
        return new ReportsFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reports, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chart= (LineChart) view.findViewById(R.id.linechart);
        TextView followersPredictionView= (TextView) view.findViewById(R.id.followers_prediction_view);
        TextView beenOnTwitterSinceView= (TextView) view.findViewById(R.id.been_on_twitter_since);
        TextView tweetedManyTweetsView= (TextView) view.findViewById(R.id.tweeted_many_tweets);
        TextView tweetsLikedView= (TextView) view.findViewById(R.id.tweets_liked);

        try {
            JSONObject statsJSON= loadStats();
            plotFollowers(statsJSON);
            // The text needs three integer keys, average_growth, tomorrow and next_month; a
            // missing one throws JSONException into the catch below.
            followersPredictionView.setText(
                String.format(getString(R.string.followers_prediction_text),
                    statsJSON.getInt("average_growth"),
                    statsJSON.getInt("tomorrow"),
                    statsJSON.getInt("next_month"))
            );
        } catch (JSONException e) {
            e.printStackTrace();
            getView().findViewById(R.id.graphcardview_report).setVisibility(View.GONE);
            getView().findViewById(R.id.predictionview).setVisibility(View.GONE);
        }

        // Calculate time since user created his account
        int days= Days.daysBetween(new DateTime(getUser().getCreatedAt()), DateTime.now()).getDays();
        DateFormat dateFormat=
            DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
        beenOnTwitterSinceView.setText(
            String.format(getString(R.string.beenontwittersince),
                dateFormat.format(getUser().getCreatedAt()),
                days
            )
        );

        // The shown text keeps the real day count, but the average below divides by at least 1.
        if ((0 == days)) {
            // leave at least one day (also zero would cause a crash) ;)
            ++days;
        }

        // User has posted x tweets on average y per day
        tweetedManyTweetsView.setText(String.format(getString(R.string.postedxtweets),
            getUser().getStatusesCount(), getUser().getStatusesCount() / (days)));

        // User has x favorites
        tweetsLikedView.setText(
            String.format(getString(R.string.ihavefavorites), getUser().getFavouritesCount()));
    }

    @Override public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.reports));
    }

    /**
     * Each key of followersperdate becomes an x label with "date" removed, and its integer value
     * becomes the y value. Both lists are reversed and the entries renumbered so they line up with
     * the labels. The point order follows the key order of the JSONObject.
     */
    private void plotFollowers(JSONObject statsJSON) {

        try {
            int j= 0;

            JSONObject followersperdate= statsJSON.getJSONObject("followersperdate");
            Iterator<String> iterator= followersperdate.keys();

            List<String> xVals= new ArrayList<String>();
            List<Entry> yVals1= new ArrayList<Entry>();

            LineData data;

            int i= 0;

            // The length bound limits the loop to one pass over the keys even if the iterator goes
            // on.
            while (iterator.hasNext() && (i < followersperdate.length())) {

                try {
                    String key= iterator.next();
                    xVals.add(key.replace("date", ""));
                    // getInt throws JSONException for a value that is not a number, which ends
                    // plotting in the outer catch.
                    yVals1.add(new Entry(followersperdate.getInt(key), i++));
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                }
            }

            Collections.reverse(xVals);
            Collections.reverse(yVals1);

            // After reversing, the entries carry x indices 2, 1, 0 for three points; this loop
            // sets them to 0, 1, 2 to match the reversed labels.
            for (Entry xVal : yVals1) {
                xVal.setXIndex(j);
                j++;
            }

            LineDataSet set1;

            // create a dataset
            set1= new LineDataSet(yVals1, getString(R.string.followers));
            set1.setValueFormatter(new ChartValueFormatter());
            set1.setLineWidth(6f);

            data= new LineData(xVals, set1);

            // The chart is display only, with no touch, drag or zoom.
            chart.setTouchEnabled(false);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setDescription("");
            chart.setDrawGridBackground(false);

            chart.getLegend().setEnabled(false);
            chart.getAxisRight().setEnabled(false);
            // The y axis is not forced to start at zero, so small changes in follower counts stay
            // visible; its labels are hidden.
            chart.getAxisLeft().setStartAtZero(false);
            chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            chart.getAxisLeft().setValueFormatter(new ChartValueFormatter());
            chart.getAxisLeft().setDrawLabels(false);

            chart.animateY(2000, Easing.EasingOption.EaseInQuart);
            chart.getXAxis().setDrawGridLines(false);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.getXAxis().setAvoidFirstLastClipping(true);

            // Data is set after all axis and chart options are configured.
            chart.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private JSONObject loadStats() throws JSONException {
        // Parsing throws JSONException when nothing valid is stored for this user, which
        // onViewCreated turns into hidden cards.
        return new JSONObject(PrefsHelper.getString(getActivity(), "tc_stats_" + getUser().getId(), ""));
    }
}
