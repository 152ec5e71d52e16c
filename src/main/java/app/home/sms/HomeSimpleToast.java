/*
 * Builds the content view for a custom toast. It inflates the home_simple_toast layout, picks the
 * icon from the type and sets the message text. The resulting view is exposed through the public
 * view field.
 */
package app.home.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public final class HomeSimpleToast {
	private int type;

	public Context context;

	public Toast toast;

	public View view;

	private ImageView icon;

	private TextView text;

	public HomeSimpleToast(final Context context, final String message,
			final int type) {
		this.context = context;
		this.type = type;

		LayoutInflater inflater = LayoutInflater.from(this.context);
		// The layout is inflated with a null parent, so its root layout parameters take effect
		// only once a container attaches the view.
		View view = inflater.inflate(
				ResourceUtil.getLayoutId(this.context, "home_simple_toast"),
				null);
		LogUtil.info("HomeSimpleToast : " + "type " + this.type);
		icon = (ImageView) view.findViewById(ResourceUtil.getId(this.context,
				"home_simple_toast_img"));
		// Type 1 shows the icon_correct asset and type 2 the icon_wrong asset; any other value
		// keeps whatever background the layout defines.
		if (this.type == 1) {

			icon.setBackgroundDrawable(ResUtil.getDrawableFromAssets(
					this.context, "icon_correct"));
		} else if (this.type == 2) {
			icon.setBackgroundDrawable(ResUtil.getDrawableFromAssets(
					this.context, "icon_wrong"));
		}

		text = (TextView) view.findViewById(ResourceUtil.getId(this.context,
				"home_simple_toast_tv"));
		text.setText(message);
		// The view is published only after its icon and text are set.
		this.view = view;
	}
}
