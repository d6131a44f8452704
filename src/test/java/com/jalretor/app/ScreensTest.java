/*
 * Robolectric tests of the list screens, the bottom menu and the player's side actions, each
 * starting from a launched app whose import has filled the table. They cover region rows with
 * counts and colours, a region's station list and the intent it sends to the player, and favourite
 * toggling with the favourites list. They also cover the menu's rules for search and player,
 * sharing, the More dialog's review and support links, and where back from the player leads. row
 * reads the text of a list row, and next takes the next started activity and asserts its class.
 */
package com.jalretor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calteto.app.R;
import com.jalretor.app.activity.PlayerActivity;
import com.jalretor.app.activity.RadioFavListActivity;
import com.jalretor.app.activity.RadioListActivity;
import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.textview.ExoRegularTextView;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.RadioUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    private static String row(ListView list, int position) {
        // Builds the row view straight from the adapter, so it works without the list being laid
        // out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.itemName)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive starts; if nothing was started it returns null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void regionListShowsCountsAndColoursAndOpensARegion() throws Exception {
        RadioListRegionsActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(first.findViewById(R.id.itemName) instanceof ExoRegularTextView);
        assertEquals("Al Rayyan (3)", row(list, 0));
        assertEquals("Doha (2)", row(list, 1));
        // setBackgroundColor leaves a ColorDrawable, so its colour is compared with the parsed
        // value of #5dca93.
        assertEquals(Color.parseColor("#5dca93"), ((ColorDrawable) first.findViewById(R.id.itemColor).getBackground()).getColor());
        // Position 1 is Doha, so the region extra must name it.
        list.performItemClick(null, 1, 1);
        assertEquals("Doha", next(activity, RadioListActivity.class).getStringExtra(Constants.REGION_ATTR));
    }

    @Test
    public void aRegionListsItsPlayableStationsAndOpensThePlayer() throws Exception {
        launch();
        RadioListActivity activity = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(app, RadioListActivity.class).putExtra(Constants.REGION_ATTR, "Doha")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Pearl Coast Radio", row(list, 1));
        // onCreate sets LAST_REGION_SELECTED, and the search menu later returns to that region.
        assertEquals("Doha", Constants.LAST_REGION_SELECTED);
        list.performItemClick(null, 1, 1);
        Intent player = next(activity, PlayerActivity.class);
        assertEquals(2, player.getIntExtra(Constants.RADIO_ID, 0));
        assertTrue(player.getBooleanExtra(Constants.FROM_RADIO_LIST, false));
        // The tap also stores the station in RadioUtil before starting the player, and the bottom
        // menu's player button relies on that choice.
        assertEquals(2, RadioUtil.getInstance().getRadioId());
    }

    @Test
    public void favouriteToggleIsStoredAndTheFavouritesListOpensIt() throws Exception {
        launch();
        PlayerActivity player = playerFromRegion("Doha", 1);
        View favorite = player.findViewById(R.id.playerRadioFavorite);
        // One click saves the flag to the table and also switches the image to the active icon.
        favorite.performClick();
        assertTrue(DatabaseUtil.getInstance().getRadio(2).isFavorite());
        assertEquals(R.drawable.icono_favoritos_activo, imageOf(favorite));
        // The favourites list opened from the player's menu holds only station 2, and tapping it
        // sends FROM_RADIO_LIST as false, so that back leads to the favourites.
        player.findViewById(R.id.menuFavorite).performClick();
        RadioFavListActivity favorites = Robolectric.buildActivity(RadioFavListActivity.class,
                next(player, RadioFavListActivity.class)).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("Pearl Coast Radio", row(list, 0));
        list.performItemClick(null, 0, 0);
        Intent again = next(favorites, PlayerActivity.class);
        assertEquals(2, again.getIntExtra(Constants.RADIO_ID, 0));
        assertFalse(again.getBooleanExtra(Constants.FROM_RADIO_LIST, true));
        // A second click on the same player clears the flag again, so the toggle works in both
        // directions.
        favorite.performClick();
        assertFalse(DatabaseUtil.getInstance().getRadio(2).isFavorite());
        // drain lets the player's pending background tasks finish before the next test.
        drain();
    }

    @Test
    public void bottomMenuSearchesAndOpensThePlayerOnlyWithAStationChosen() throws Exception {
        RadioListRegionsActivity regions = launch();
        // With no station chosen, the player button shows SELECT_RADIO_MESSAGE and starts no
        // activity.
        regions.findViewById(R.id.menuPlayer).performClick();
        assertEquals(app.getString(R.string.SELECT_RADIO_MESSAGE), message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(regions).getNextStartedActivity());

        RadioListActivity doha = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(app, RadioListActivity.class).putExtra(Constants.REGION_ATTR, "Doha")).setup().get();
        doha.findViewById(R.id.menuFavorite).performClick();
        RadioFavListActivity favorites = Robolectric.buildActivity(RadioFavListActivity.class,
                next(doha, RadioFavListActivity.class)).setup().get();
        // The same search button first opens the last region, Doha, and on the next click opens
        // the region list, so the first click changes what the second does.
        favorites.findViewById(R.id.menuSearch).performClick();
        assertEquals("Doha", next(favorites, RadioListActivity.class).getStringExtra(Constants.REGION_ATTR));
        favorites.findViewById(R.id.menuSearch).performClick();
        next(favorites, RadioListRegionsActivity.class);

        // Choosing a station through RadioUtil directly is enough for the player button to open
        // the player with that station's id.
        RadioUtil.getInstance().setRadio(DatabaseUtil.getInstance().getRadio(1));
        favorites.findViewById(R.id.menuPlayer).performClick();
        assertEquals(1, next(favorites, PlayerActivity.class).getIntExtra(Constants.RADIO_ID, 0));
    }

    @Test
    public void shareSendsTheStationNameWithTheShareUrl() throws Exception {
        launch();
        PlayerActivity player = playerFromRegion("Doha", 0);
        // The share text is the station's name, Doha Waves FM for Doha position 0, followed by a
        // space and SHARE_URL, wrapped in a chooser intent.
        player.findViewById(R.id.playerRadioShare).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Doha Waves FM " + Constants.SHARE_URL, send.getStringExtra(Intent.EXTRA_TEXT));
        drain();
    }

    @Test
    public void playerMenuOpensTheMoreDialogWithReviewAndSupport() throws Exception {
        launch();
        PlayerActivity player = playerFromRegion("Doha", 0);
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill; it holds one item, and
        // selecting it opens the More dialog.
        Menu menu = new PopupMenu(player, null).getMenu();
        assertTrue(player.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        player.onOptionsItemSelected(menu.getItem(0));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list positions Constants.REVIEW and Constants.SUPPORT lead to the store page for the
        // app's package and to a mailto link for EMAIL_SUPPORT.
        items.performItemClick(null, Constants.REVIEW, Constants.REVIEW);
        assertEquals("market://details?id=radios.de.qatar", shadowOf(player).getNextStartedActivity().getDataString());
        items.performItemClick(null, Constants.SUPPORT, Constants.SUPPORT);
        assertEquals("mailto:" + Constants.EMAIL_SUPPORT, shadowOf(player).getNextStartedActivity().getDataString());
        drain();
    }

    @Test
    public void backFromThePlayerReturnsToTheListItCameFrom() throws Exception {
        launch();
        PlayerActivity fromRegion = playerFromRegion("Doha", 0);
        // A player reached from a region goes back to that region's list and finishes itself.
        fromRegion.onBackPressed();
        assertEquals("Doha", next(fromRegion, RadioListActivity.class).getStringExtra(Constants.REGION_ATTR));
        assertTrue(fromRegion.isFinishing());
        // Without the FROM_RADIO_LIST extra, the player treats the favourites as its origin, so
        // back opens RadioFavListActivity.
        PlayerActivity fromFavorites = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra(Constants.RADIO_ID, 2)).setup().get();
        fromFavorites.onBackPressed();
        next(fromFavorites, RadioFavListActivity.class);
        drain();
    }
}
