package com.belravel.nba.mobile.gamestats.gameflow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the picked play in the detail view (the child with the given id): the player who scored,
 * his detail and picture, the play and its time.
 */
public class DetailViewGameFlowListener implements GameFlowListener {

	private final View view;

	public DetailViewGameFlowListener(View root, int id) {
		this.view = root.findViewById(id);
	}

	@Override
	public void populate(GameFlowData data, Point point) {
		if (view == null || point == null) {
			return;
		}
		((TextView) view.findViewById(R.id.player_name)).setText(point.player_name);
		((TextView) view.findViewById(R.id.player_detail)).setText(point.player_detail);
		((TextView) view.findViewById(R.id.game_flow_detail_line_1)).setText(point.description);
		((TextView) view.findViewById(R.id.game_flow_detail_line_2)).setText(point.time);
		ImageView picture = view.findViewById(R.id.profile_pic);
		if (!TextUtils.isEmpty(point.image_url)) {
			Picasso.get().load(point.image_url).into(picture);
		} else {
			picture.setImageDrawable(null);
		}
	}
}
