/*
 * Acts as a host app that opens the skin package's Resources through a package context and reads
 * everything by name instead of by compiled id. run first reads the root element of the
 * skin_config XML, whose name, icon and alpha attributes point at a string, a drawable and an
 * integer. It then prints each resource listed in the "res" system property. show resolves each
 * type/name pair to an id and, for colour state lists, state list drawables and level lists,
 * prints what the skin gives in each state, while shownName and stateNames turn ids back into
 * entry names.
 */
package com.tencent.weibo.skin.night;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/***
 * 示例：扮演宿主应用，按名字读取皮肤包里的资源
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHost {
	static final String SKIN_PACKAGE = "com.tencent.weibo.skin.night";

	private Resources res;

	@Test
	public void run() throws Exception {
		// res must be set here before show, shownName or stateNames runs, since they all read this
		// field.
		res = RuntimeEnvironment.getApplication().createPackageContext(SKIN_PACKAGE, 0).getResources();
		XmlResourceParser config = skinConfig(res);
		System.out.println("skin: " + res.getString(config.getAttributeResourceValue(null, "name", 0)));
		System.out.println("icon: " + res.getResourceEntryName(config.getAttributeResourceValue(null, "icon", 0)));
		System.out.println("alpha: " + res.getInteger(config.getAttributeResourceValue(null, "alpha", 0)));
		// The property holds comma-separated type/name pairs such as
		// "color/listitem_text_selector,drawable/bg_listitem_selector"; with no property the
		// default "" splits into one empty string, which is skipped.
		for (String typeAndName : System.getProperty("res", "").split(",")) {
			if (!typeAndName.isEmpty()) {
				show(typeAndName.trim());
			}
		}
	}

	static XmlResourceParser skinConfig(Resources res) throws Exception {
		XmlResourceParser config = res.getXml(res.getIdentifier("skin_config", "xml", SKIN_PACKAGE));
		// Steps past the document start and any leading events so the parser sits on the root
		// element, whose attributes the callers read; the XML must have a root element.
		while (config.next() != XmlResourceParser.START_TAG) {
		}
		return config;
	}

	private void show(String typeAndName) {
		// Limit 2 keeps any later slash in the name, so "drawable/a/b" gives type "drawable" and
		// name "a/b"; an input with no slash has no name part.
		String[] parts = typeAndName.split("/", 2);
		int id = res.getIdentifier(parts[1], parts[0], SKIN_PACKAGE);
		// getIdentifier returns 0 when the skin has no resource of that type and name.
		if (id == 0) {
			System.out.println(typeAndName + ": not in the skin, the host keeps its own");
		} else if (parts[0].equals("color")) {
			ColorStateList colors = res.getColorStateList(id, null);
			// A plain colour also comes back as a ColorStateList, just one that is not stateful.
			if (colors.isStateful()) {
				int pressed = colors.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, 0);
				int normal = colors.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
				System.out.println(typeAndName + ": colour state list, pressed " + argb(pressed) + ", not pressed " + argb(normal));
			} else {
				System.out.println(typeAndName + ": " + argb(colors.getDefaultColor()));
			}
		} else if (parts[0].equals("drawable")) {
			Drawable drawable = res.getDrawable(id, null);
			System.out.println(typeAndName + ": " + drawable.getClass().getSimpleName());
			if (drawable instanceof StateListDrawable) {
				StateListDrawable states = (StateListDrawable) drawable;
				for (int i = 0; i < states.getStateCount(); i++) {
					int[] stateSet = states.getStateSet(i);
					// The copy is one slot longer; unless the item requires not-enabled,
					// state_enabled fills that slot so the item is probed as an enabled view would
					// be, otherwise the slot stays 0.
					int[] state = Arrays.copyOf(stateSet, stateSet.length + 1);
					if (Arrays.stream(stateSet).noneMatch(s -> s == -android.R.attr.state_enabled)) {
						state[stateSet.length] = android.R.attr.state_enabled;
					}
					states.setState(state);
					System.out.println("  " + stateNames(stateSet) + " -> " + shownName(states.getCurrent()));
				}
			} else if (drawable instanceof LevelListDrawable) {
				// Raises the level by one each pass and stops at the first level with no item,
				// e.g. items for levels 0 and 1 print two lines and stop at level 2.
				for (int level = 0; drawable.getCurrent() != null; drawable.setLevel(++level)) {
					System.out.println("  level " + level + " -> " + shownName(drawable.getCurrent()));
				}
			}
		} else {
			System.out.println(typeAndName + ": " + res.getResourceTypeName(id) + " " + id);
		}
	}

	private String shownName(Drawable shown) {
		// The Robolectric shadow records the resource id the drawable was inflated from, which is
		// turned back into its entry name.
		return shown == null ? "nothing" : res.getResourceEntryName(Shadows.shadowOf(shown).getCreatedFromResId());
	}

	private String stateNames(int[] stateSet) {
		String[] names = new String[stateSet.length];
		for (int i = 0; i < stateSet.length; i++) {
			// A negative entry means the state must be absent, so -state_enabled prints as "not
			// state_enabled"; an empty set is the fallback item.
			names[i] = (stateSet[i] < 0 ? "not " : "") + res.getResourceEntryName(Math.abs(stateSet[i]));
		}
		return names.length == 0 ? "otherwise" : String.join(" ", names);
	}

	private static String argb(int color) {
		// Eight upper-case hex digits with alpha first, e.g. opaque black prints "#FF000000".
		return String.format("#%08X", color);
	}
}
