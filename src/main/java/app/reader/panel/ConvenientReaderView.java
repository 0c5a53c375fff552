/*
 * Adds auto-read panels, a catalog drawer and eye-protection handling to the sg reader view. The
 * auto-read tip and the speed panel are created on first use, shown in pagerContainer and
 * re-themed in c; while the speed panel is attached, b closes it instead of passing the event on.
 * setupDrawer runs from j before super.j. It fills the catalog list, wires chapter clicks and
 * sorting, and keeps the drawer locked closed except while it is open. The suppressAutoResume flag
 * is set by openCatalog and cleared when the drawer closes; it stops regained window focus from
 * calling n.d() while the catalog is open.
 */
package app.reader.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bytedance.novel.pangolin.R;
import com.bytedance.novel.proguard.gu;
import com.bytedance.novel.proguard.on;
import com.bytedance.novel.proguard.qf;
import com.bytedance.novel.proguard.qy;
import com.bytedance.novel.proguard.rc;
import com.bytedance.novel.proguard.sc;
import com.bytedance.novel.proguard.se;
import com.bytedance.novel.proguard.sg;
import com.bytedance.novel.reader.view.NovelReaderView;

import app.reader.client.ReaderClient;

import java.util.List;

public abstract class ConvenientReaderView extends sg {
    public AutoReadView autoReadView;
    public AutoReadSpeedView speedView;
    public TextView bookNameView;
    public TextView totalInfoView;
    public TextView sortTextView;
    public ImageView sortIconView;

    public FrameLayout pagerContainer;
    public DrawerLayout drawerLayout;
    public LinearLayout drawerContent;
    public ListView catalogListView;

    public gu catalogAdapter;

    /**
     * True from openCatalog until the drawer reports closed; while it is true, regaining focus
     * skips n.d().
     */
    public boolean suppressAutoResume = false;

    /**
     * Built in setupDrawer to toggle catalog order; it is only stored in this field and is not
     * attached to any view here.
     */
    public View.OnClickListener sortClickListener;

    public ConvenientReaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These lookups need the layout's views to exist once the super constructor returns.
     * bookNameView, totalInfoView, sortTextView and sortIconView are not assigned here and must be
     * set before updateHeader runs.
     */
    public ConvenientReaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagerContainer = findViewById(R.id.frame_pager_container);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        catalogListView = findViewById(R.id.catalog_list_view);
    }

    @NonNull
    @Override
    public qy a() {
        return findViewById(R.id.frame_pager);
    }

    /**
     * Adds statusHeight to the current top padding, so repeated calls stack: a padding of 8 with a
     * status height of 24 becomes 32, and a second call makes 56.
     */
    @Override
    public void a(int statusHeight) {
        drawerContent.setPadding(drawerContent.getPaddingLeft(),
                drawerContent.getPaddingTop() + statusHeight,
                drawerContent.getPaddingRight(),
                drawerContent.getPaddingBottom());
    }

    @Override
    public void b(@NonNull rc event) {
        //速度面板显示时，先关闭面板
        if (speedView != null && speedView.getParent() != null) {
            g();
        } else {
            super.b(event);
        }
    }

    /**
     * Re-themes the header texts, whichever panels exist, the drawer background from the config,
     * and the catalog's fast-scroll drawable, which is passed to se.a.
     */
    @Override
    public void c() {
        super.c();
        updateHeader();

        if (speedView != null) {
            speedView.applyTheme();
        }
        if (autoReadView != null) {
            autoReadView.applyTheme();
        }

        int colorBg = p.getConfig().getBackgroundColor();
        drawerContent.setBackgroundColor(colorBg);

        Drawable scrollDrawable = getCatalogFastScrollDrawable();
        se.a(catalogListView, scrollDrawable);
    }

    /**
     * 自动阅读悬浮按钮
     */
    @Override
    public void d() {
        // Only the first call creates the tip and its click listener, which opens the speed panel
        // through f; later calls show the same instance again.
        if (autoReadView == null) {
            autoReadView = createAutoReadView();
            autoReadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    f();
                }
            });
        }
        autoReadView.showIn(pagerContainer);
    }

    /**
     * Does nothing until d has created the tip.
     */
    @Override
    public void e() {
        if (autoReadView != null) {
            autoReadView.dismiss();
        }
    }

    /**
     * The speed panel is created once and reused; showIn re-parents it and restarts the slide-in.
     */
    @Override
    public void f() {
        if (speedView == null) {
            speedView = createSpeedView();
        }
        speedView.showIn(pagerContainer);
    }

    /**
     * Does nothing before f has created the panel, and dismiss itself does nothing when the panel
     * is not attached.
     */
    @Override
    public void g() {
        if (speedView != null) {
            speedView.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.reader_lib_default_convenient_reader;
    }

    /**
     * Runs setupDrawer before super.j(), so the adapter, the listeners and sortClickListener
     * already exist when super.j() runs.
     */
    @Override
    public void j() {
        setupDrawer(p);
        super.j();
    }

    /**
     * Shows the reader_eye_protection_view overlay only while the config's eye protection mode is
     * on and sets it to GONE otherwise.
     */
    @Override
    public void k() {
        View scrollShieldView = findViewById(R.id.reader_eye_protection_view);

        boolean eye_protection_mode = p.getConfig().isEyeProtectionMode();
        if (eye_protection_mode) {
            scrollShieldView.setVisibility(View.VISIBLE);
        } else {
            scrollShieldView.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses can override these two factories to supply their own panels; both receive the p
     * client.
     */
    public AutoReadView createAutoReadView() {
        return new AutoReadView(getContext(), p);
    }

    public AutoReadSpeedView createSpeedView() {
        return new AutoReadSpeedView(getContext(), p);
    }

    /**
     * Sets the sort label, icon and colors, then the book name and chapter summary. A finished
     * book with 120 chapters shows total_chapter_info_finished formatted with 120, an ongoing one
     * uses total_chapter_info_ing, and a null completion state clears the text.
     */
    public void updateHeader() {
        boolean ascending = p.getConfig().isCatalogAscending();

        sortTextView.setText(ascending ? R.string.ascending : R.string.descending);
        // Both orders use the same ascending drawable, turned 180 degrees for descending.
        sortIconView.setRotation(ascending ? 0 : 180);
        sortIconView.setImageResource(getAscendSortDrawableRes());

        int textColor = p.getConfig().getTextColor();
        bookNameView.setTextColor(textColor);
        totalInfoView.setTextColor(textColor);
        sortTextView.setTextColor(textColor);

        bookNameView.setText(p.getBookData().getBookInfo().getBookName());
        Boolean finished = p.getBookData().getBookInfo().isBookCompleted();
        if (finished == null) {
            totalInfoView.setText("");
        } else {
            int pattern = finished ? R.string.total_chapter_info_finished : R.string.total_chapter_info_ing;
            totalInfoView.setText(getResources().getString(pattern, p.getCatalog().getChapterCount()));
        }
    }

    // mode: 2 黄色, 3 绿色, 4 蓝色, 其余白色
    @DrawableRes
    public int getAscendSortDrawableRes() {
        int mode = p.getConfig().getThemeMode();
        switch (mode) {
            case 1:
            default:
                return R.drawable.ascend_order_white;
            case 2:
                return R.drawable.ascend_order_yellow;
            case 3:
                return R.drawable.ascend_order_green;
            case 4:
                return R.drawable.ascend_order_blue;
            // Mode 5 also maps to the white drawable here, while the panels' color getters give
            // black for it.
            case 5:
                return R.drawable.ascend_order_white;
        }
    }

    public abstract Drawable getCatalogFastScrollDrawable();

    /**
     * The returned view is added at the top of drawerContent only if it has no parent yet, so an
     * implementation may attach it itself.
     */
    public abstract @NonNull View createHeaderView(LinearLayout drawerContent);

    public abstract gu createCatalogAdapter(ReaderClient controller);

    /**
     * Empty hook that runs after a catalog click has closed the drawer and called a for the chosen
     * chapter.
     */
    public void onCatalogItemClicked(View view, int position) {
    }

    public void setupDrawer(ReaderClient controller) {
        // The drawer is locked closed so it cannot be swiped open; openCatalog opens it in code,
        // and onDrawerOpened unlocks it only while it is open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing clears suppressAutoResume, locks the drawer again and calls d() on the
                // pager when its i() holds.
                super.onDrawerClosed(drawerView);
                suppressAutoResume = false;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (getPager(ConvenientReaderView.this).i()) {
                    sc.b("关闭目录，恢复自动翻页");
                    getPagerForDrawer(ConvenientReaderView.this).d();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });


        catalogAdapter = createCatalogAdapter(controller);
        // The adapter is filled right away from the current chapter list, and filled again when
        // loadChapterList delivers data below.
        catalogAdapter.a(controller.getCatalog().getChapterList(), controller.getConfig().isCatalogAscending());
        catalogListView.setAdapter(catalogAdapter);
        // Sets fast-scroll visibility on the first scroll that has laid-out rows, then removes
        // itself. 200 items with 10 visible gives 20, so setFastScrollAlwaysVisible(false); 30
        // items with 10 visible gives 3, so true.
        catalogListView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int visibleCount = catalogListView.getChildCount();
                if (visibleCount > 0) {
                    int totalCount = catalogListView.getCount();
                    boolean fastScrollVisible = (totalCount / visibleCount) >= 4;
                    catalogListView.setFastScrollAlwaysVisible(!fastScrollVisible);
                    catalogListView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
        catalogListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                drawerLayout.closeDrawer(Gravity.START);
                qf chapterItem = catalogAdapter.a(position);
                sc.a("catalog item clicked - item = %s  ", chapterItem.c());

                // flag becomes 1 only when NovelReaderView.g0.e() holds and the chosen item's b()
                // sits at index 0 in the catalog; it is passed to a together with 2.
                int flag = 0;
                if (NovelReaderView.g0.e()) {
                    flag = p.getCatalog().getChapterIndex(chapterItem.b()) == 0 ? 1 : 0;
                }
                a(chapterItem.b(), flag, 2);
                onCatalogItemClicked(view, position);
            }
        });

        // Toggles the stored order, refills the adapter in the new order, jumps to the first row
        // and refreshes the header text and icon.
        sortClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAscending = !controller.getConfig().isCatalogAscending();
                controller.getConfig().setCatalogAscending(isAscending);
                catalogAdapter.a(controller.getCatalog().getChapterList(), isAscending);
                catalogListView.setSelection(0);
                updateHeader();
            }
        };

        View headerView = createHeaderView(drawerContent);
        if (headerView.getParent() == null) {
            drawerContent.addView(headerView, 0);
        }

        // The adapter is refilled with the order stored at the moment the data arrives, not the
        // order at the time of the request.
        controller.getCatalog().loadChapterList(new on<List<qf>>() {
            @Override
            public void a(@NonNull List<qf> data) {
                catalogAdapter.a(data, controller.getConfig().isCatalogAscending());
            }
        });
    }

    /**
     * Does nothing before setupDrawer has created the adapter; setting the adapter again resets
     * the list before it scrolls to the current chapter.
     */
    public void refreshCatalog() {
        if (catalogAdapter == null) {
            return;
        }
        catalogListView.setAdapter(catalogAdapter);
        scrollToCurrentChapter(catalogListView, catalogAdapter);
    }


    /**
     * The flag is set before the drawer opens, so focus changes while it is open do not call
     * n.d().
     */
    public void openCatalog() {
        suppressAutoResume = true;
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Centers the current chapter's row: a list 1000 high with an itemHeight of 150 places it 500
     * - 75 = 425 from the top. An index below 0, or at or past the adapter count, leaves the
     * position unchanged.
     */
    public final void scrollToCurrentChapter(ListView catalogListView, gu catalogAdapter) {
        int currentChapterIndex = catalogAdapter.a(p.getCatalog().getCurrentChapter().getChapterId());
        if (currentChapterIndex < 0 || currentChapterIndex >= catalogAdapter.getCount()) {
            return;
        }

        int height = catalogListView.getHeight();
        int itemHeight = se.a(getActivity(), 50.0F);
        int topPadding = height / 2 - itemHeight / 2;
        catalogListView.setSelectionFromTop(currentChapterIndex, topPadding);
    }

    /**
     * Gaining focus calls n.d() when n.i() holds, unless suppressAutoResume is set; losing focus
     * calls n.e() when n.h() holds.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (suppressAutoResume) {
                sc.b("目录打开，不恢复自动翻页");
            } else if (n.i()) {
                sc.b("页面获得焦点，恢复自动翻页");
                n.d();
            }
        } else if (n.h()) {
            sc.b("页面失去焦点，暂停自动翻页");
            n.e();
        }
    }


    /**
     * getPager and getPagerForDrawer both return the same n field; the drawer listener calls both.
     */
    public static qy getPager(ConvenientReaderView view) {
        return view.n;
    }

    public static qy getPagerForDrawer(ConvenientReaderView view) {
        return view.n;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setSuppressAutoResume(ConvenientReaderView view, boolean value) {
        return view.suppressAutoResume = value;
    }

    public static ReaderClient getController(ConvenientReaderView view) {
        return view.p;
    }
}
