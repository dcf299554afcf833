package cn.norvavio.pdf.fillsign.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
public class ExploreTest {
    @Rule public AppServers servers = new AppServers();

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) i = shadowOf((android.app.Application) AppHost.context()).getNextStartedActivity();
        return i;
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = Taps.main();
        android.view.View banner = main.findViewById(cn.norvavio.pdf.fillsign.R.id.gridFrame);
        cn.norvavio.pdf.fillsign.databinding.AbstractRecentFormsListBinding b = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsFragment) b = ((cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsFragment) f).getBinding();
        }
        b.sortButton.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Intent i = next(main);
        System.out.println("EXPLORE banner -> " + i);
        Activity t = AppHost.launch(i);
        AppHost.settle(Duration.ofSeconds(3));
        System.out.println("EXPLORE texts " + AppHost.texts(t));
        AppHost.snapshot(t, new java.io.File("target/explore/templates.png"));
        RecyclerView list = t.findViewById(cn.norvavio.pdf.fillsign.R.id.recyclerView);
        System.out.println("EXPLORE list " + list + " count " + (list == null ? -1 : list.getAdapter().getItemCount()));
        android.view.View item = list.findViewHolderForAdapterPosition(0).itemView.findViewById(cn.norvavio.pdf.fillsign.R.id.previewImage);
        item.performClick();
        AppHost.settle(Duration.ofSeconds(3));
        i = next(t);
        System.out.println("EXPLORE tap -> " + i + " " + (i == null ? "" : i.getExtras()));
        System.out.println("EXPLORE texts " + AppHost.texts(t));
    }
}
