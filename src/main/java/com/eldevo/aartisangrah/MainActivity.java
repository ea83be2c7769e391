/*
 * Launcher list screen that builds a fixed list of eight entries and shows them in a vertical
 * RecyclerView through AppListAdapter, which handles taps. Seven entries are MP3 aartis bundled as
 * assets with a lyrics image, and the last one opens another application.
 */
package com.eldevo.aartisangrah;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MainActivity extends MyActivity {

    private ArrayList<ItemInfo> itemInfos;
    private AppListAdapter listAdapter;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order of the adds below is the display order. Titles come from string resources.
        itemInfos = new ArrayList<>();
        // Each filename must match an asset name exactly, because AartiPlayer opens it with
        // openFd.
        itemInfos.add(new ItemInfo(getString(R.string.ganpati_aarti), R.drawable.ganpati, "sukh_karta_dukh_harta.mp3", R.drawable.sukhkarta_dukhharta, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.shankar_aarti), R.drawable.shankar_bhagwan, "lavthavti_vikrala.mp3", R.drawable.shankar_aarti, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.durga_aarti), R.drawable.ma_durga, "durge_durghat_bhari.mp3", R.drawable.devi_aarti, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.dattaguru_aarti), R.drawable.dattatreya, "datta_aarti.mp3", R.drawable.datt_aarati, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.vitthal_aarti_yuge), R.drawable.vitthal_rukmini, "yuge_atthavis.mp3", R.drawable.vitthal_aarti, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.vitthal_aarti_yei), R.drawable.vitthal_rukmini, "yei_oh_vitthale_vitthal_aarti.mp3", R.drawable.yei_oh_vitthale, ItemInfo.TYPE_MP3, false));
        itemInfos.add(new ItemInfo(getString(R.string.ghalin_lotangan), R.drawable.ganpati, "ghalin_lotangan.mp3", R.drawable.ghalin_lotangan, ItemInfo.TYPE_MP3, false));
        // For the open-app entry, filename holds a package name and lyrics reuses an existing
        // drawable, since the adapter never sends this type to the player. The installed flag is
        // computed once here, when the screen is created.
        itemInfos.add(new ItemInfo(getString(R.string.live_darshan), R.drawable.ganpati, "com.eldevo.livedarshan", R.drawable.ghalin_lotangan, ItemInfo.TYPE_OPEN_APP, isPackageInstalled("com.eldevo.livedarshan")));

        list = findViewById(R.id.list);
        // A LinearLayoutManager built from only a context lays rows out vertically.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        list.setLayoutManager(llm);
        listAdapter = new AppListAdapter(this, itemInfos);
        list.setAdapter(listAdapter);

        showBannerAdd();
    }

    /**
     * Overriding without calling super means a back press does not finish this activity.
     */
    @Override
    public void onBackPressed() {
    }
}
