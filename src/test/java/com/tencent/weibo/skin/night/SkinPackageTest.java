/*
 * Checks, against the skin package's own Resources, that a host can read the skin by name. Every
 * id in the generated R classes must round-trip through getIdentifier, type name and entry name
 * and load as its type. The config root must give the expected name, the icon drawable and an
 * alpha from 0 to 255. The listitem colour selector, the listitem and tab selectors and the
 * subscribe level list must show the expected part for each state or level. openSkin gives each
 * test a fresh Resources.
 */
package com.tencent.weibo.skin.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/***
 * 皮肤包测试：宿主按名字读到的资源
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {
	private Resources res;

	@Before
	public void openSkin() throws Exception {
		// Same lookup as SkinHost.run, so these tests see what the host sees.
		res = RuntimeEnvironment.getApplication().createPackageContext(SkinHost.SKIN_PACKAGE, 0).getResources();
	}

	@Test
	public void everyIdOfRNamesItsResourceInTheApk() throws Exception {
		int count = 0;
		// Each nested class of R is one resource type, such as color or drawable, and its simple
		// name is the type string getIdentifier expects.
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				String name = type.getSimpleName() + "/" + field.getName();
				// The id compiled into R must equal the id found by name, so a host resolving by
				// name gets the same resource.
				assertEquals(name, id, res.getIdentifier(field.getName(), type.getSimpleName(), SkinHost.SKIN_PACKAGE));
				assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
				assertEquals(name, field.getName(), res.getResourceEntryName(id));
				switch (type.getSimpleName()) {
					case "color": assertNotNull(name, res.getColorStateList(id, null)); break;
					case "drawable": assertNotNull(name, res.getDrawable(id, null)); break;
					// An int cannot be null, so this only checks that the lookup does not throw.
					case "integer": res.getInteger(id); break;
					case "string": assertNotNull(name, res.getString(id)); break;
					// Any other type, such as xml, is opened as XML.
					default: assertNotNull(name, res.getXml(id)); break;
				}
				count++;
			}
		}
		// The total over all R types must be exactly 859, so adding or dropping a resource fails
		// here until the count is changed.
		assertEquals(859, count);
	}

	@Test
	public void skinConfigGivesNameIconAndAlpha() throws Exception {
		XmlResourceParser config = SkinHost.skinConfig(res);
		assertEquals("夜间模式", res.getString(config.getAttributeResourceValue(null, "name", 0)));
		assertEquals(R.drawable.wb_themeicon, config.getAttributeResourceValue(null, "icon", 0));
		int alpha = res.getInteger(config.getAttributeResourceValue(null, "alpha", 0));
		// The alpha is checked as an 8-bit channel value.
		assertTrue(alpha >= 0 && alpha <= 255);
	}

	@Test
	public void colourStateListGivesItsPartsInTheirStates() {
		ColorStateList text = res.getColorStateList(R.color.listitem_text_selector, null);
		int enabled = android.R.attr.state_enabled;
		int normal = res.getColor(R.color.listitem_text_normal, null);
		assertEquals(res.getColor(R.color.listitem_text_pressed, null), text.getColorForState(new int[] {enabled, android.R.attr.state_pressed}, 0));
		assertEquals(res.getColor(R.color.listitem_text_focused, null), text.getColorForState(new int[] {enabled, android.R.attr.state_focused}, 0));
		// An empty state set lacks state_enabled, so it falls through to the disabled colour.
		assertEquals(res.getColor(R.color.listitem_text_disable, null), text.getColorForState(new int[0], 0));
		assertEquals(normal, text.getColorForState(new int[] {enabled}, 0));
		// Pressed and normal must differ, otherwise the pressed check above could not tell the two
		// states apart.
		assertNotEquals(normal, res.getColor(R.color.listitem_text_pressed, null));
	}

	@Test
	public void stateAndLevelListsShowTheirParts() {
		Drawable item = res.getDrawable(R.drawable.bg_listitem_selector, null);
		// Each state set includes state_enabled, matching how SkinHost probes items.
		item.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed});
		assertEquals(R.drawable.bg_listitem_press, shown(item));
		item.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused});
		assertEquals(R.drawable.bg_listitem_across, shown(item));
		item.setState(new int[] {android.R.attr.state_enabled});
		assertEquals(R.drawable.bg_listitem_nor, shown(item));
		Drawable tab = res.getDrawable(R.drawable.wb_icon_tabbar_main_selector, null);
		// No enabled state is set for the tab; selected alone must pick the highlighted icon.
		tab.setState(new int[] {android.R.attr.state_selected});
		assertEquals(R.drawable.wb_icon_tabbar_main_hl, shown(tab));
		Drawable subscribe = res.getDrawable(R.drawable.subscribe_icon_level, null);
		// Levels 0 and 1 must pick two different icons from the level list.
		subscribe.setLevel(0);
		assertEquals(R.drawable.wb_guangchang_icon_weidingyue, shown(subscribe));
		subscribe.setLevel(1);
		assertEquals(R.drawable.wb_guangchang_icon_yidingyue, shown(subscribe));
	}

	private static int shown(Drawable list) {
		// Reads which resource id the current child was inflated from through the Robolectric
		// shadow; getCurrent must not be null here.
		return Shadows.shadowOf(list.getCurrent()).getCreatedFromResId();
	}
}
