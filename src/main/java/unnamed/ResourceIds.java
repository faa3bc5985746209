/*
 * Looks up resource ids at runtime by type and name in the app's own package, so callers can name
 * layouts, strings, styles and views as strings. Every getter delegates to one lookup that logs a
 * message when a name is not defined.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * 提供获取资源ID的通用方法。
 */
public class ResourceIds {

	public static int getDrawableId(Context context, String name) {
		return lookupResourceId(context, "drawable", name);
	}

	public static int getViewId(Context context, String name) {
		return lookupResourceId(context, "id", name);
	}

	public static int getStringId(Context context, String name) {
		return lookupResourceId(context, "string", name);
	}

	public static int getColorId(Context context, String name) {
		return lookupResourceId(context, "color", name);
	}

	public static int getLayoutId(Context context, String name) {
		return lookupResourceId(context, "layout", name);
	}

	public static int getDimenId(Context context, String name) {
		return lookupResourceId(context, "dimen", name);
	}

	public static int getStyleId(Context context, String name) {
		return lookupResourceId(context, "style", name);
	}

	public static int getRawId(Context context, String name) {
		return lookupResourceId(context, "raw", name);
	}

	public static int getAnimId(Context context, String name) {
		return lookupResourceId(context, "anim", name);
	}

	public static int getArrayId(Context context, String name) {
		return lookupResourceId(context, "array", name);
	}

	private static int lookupResourceId(Context context, String type,
			String name) {
		// getIdentifier returns 0 when nothing matches; that 0 is logged and still returned, so
		// the caller receives it as the id.
		int id = context.getResources().getIdentifier(name, type,
				context.getPackageName());
		if (id <= 0) {
			Log.i("chl", "sandglass resource "
					+ type + "." + name + " is not defined!");
		}
		return id;
	}
}
