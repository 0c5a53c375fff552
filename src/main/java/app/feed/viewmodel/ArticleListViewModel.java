/*
 * Holds two independently paged lists and one detail result as LiveData for the UI. loadArticles
 * pages VideoItems from UserApi using pageIndex, loadComments pages UserItems from FollowApi using
 * cursor, and loadDetail fetches an ArticleDetailResult. Each loader publishes through
 * setLiveValue from LoadResult. The list loaders also drive the shared uiEvent channel with
 * show-progress, dismiss-progress and toast events. The next offset comes from each non-empty
 * response, so calling a list loader again continues where the last page ended.
 */
package app.feed.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.api.model.ArticleDetailResult;
import app.api.model.FeedListResult;
import app.api.model.RelatedListResult;
import app.api.request.ResultCallback;
import app.api.service.ArticleRequest;
import app.api.service.ArticleResponse;
import app.api.service.FollowApi;
import app.api.service.UserApi;
import app.base.LoadResult;
import app.model.UserItem;
import app.model.VideoItem;

import java.util.List;

public class ArticleListViewModel extends LoadResult {
    /**
     * Offset sent with the next loadArticles request. It starts at 0 and is replaced by the
     * server's offset only after a non-empty page.
     */
    public int pageIndex = 0;
    /**
     * Offset for loadComments, kept separate from pageIndex so that paging one list never moves
     * the other.
     */
    public int cursor = 0;
    public MutableLiveData<LoadResult.LoadResultData<List<VideoItem>>> articleList = new MutableLiveData();
    /**
     * Carries the UserItem pages that loadComments receives from FollowApi.fetchList.
     */
    public MutableLiveData<LoadResult.LoadResultData<List<UserItem>>> commentList = new MutableLiveData();
    public MutableLiveData<ArticleDetailResult> detail = new MutableLiveData();

    public ArticleListViewModel() {
    }

    // 更新页码
    private int setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return pageIndex;
    }

    // 更新游标
    private int setCursor(int cursor) {
        this.cursor = cursor;
        return cursor;
    }


    // 加载详情数据
    public void loadDetail() {
        ArticleResponse.fetch(new ResultCallback<ArticleDetailResult>() {
            @Override
            public void onSuccess(ArticleDetailResult articleDetailResult) {
                // A null or invalid result is published as null, the same value the failure path
                // posts, so observers cannot tell the two apart.
                if (articleDetailResult != null && articleDetailResult.isValid()) {
                    setLiveValue(detail, articleDetailResult);
                } else {
                    setLiveValue(detail, null);
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable ArticleDetailResult articleDetailResult) {
                setLiveValue(detail, null);
            }
        });
    }

    // 加载视频列表
    public void loadArticles(boolean showProgress) {

        // Progress is shown only when requested, but both callbacks dismiss it unconditionally.
        if (showProgress)
            setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.SHOW_PROGRESS));

        // Requests 20 items starting at pageIndex.
        UserApi.fetchList(20, pageIndex, new ResultCallback<FeedListResult>() {
            @Override
            public void onSuccess(FeedListResult feedListResult) {

                // 成功加载列表有数据
                if (feedListResult != null) {
                    List<VideoItem> list = feedListResult.getList();
                    // An empty or missing list posts a null payload with SUCCESS status, which
                    // marks the end of the data. pageIndex is left unchanged.
                    if (list == null || list.isEmpty()) {
                        // 说明没有更多数据了
                        LoadResultData<List<VideoItem>> data = new LoadResultData(null);
                        data.setStatus(LoadResult.LoadStatus.SUCCESS);
                        setLiveValue(articleList, data);
                    } else {
                        // 本次新拉的数据
                        setPageIndex(feedListResult.getOffset());
                        boolean hasMore = feedListResult.hasMore();
                        // Only this branch sets hasMore, and it leaves status at whatever
                        // LoadResultData defaults to.
                        LoadResultData<List<VideoItem>> data = new LoadResultData(list);
                        data.setHasMore(hasMore);
                        setLiveValue(articleList, data);
                    }
                } else {
                    // 说明没有更多数据了
                    LoadResultData<List<VideoItem>> data = new LoadResultData(null);
                    data.setStatus(LoadResult.LoadStatus.SUCCESS);
                    setLiveValue(articleList, data);
                }

                setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.DISMISS_PROGRESS));
            }

            @Override
            public void onFailure(int code, String msg, @Nullable FeedListResult feedListResult) {

                // 报错上报失败的状态
                LoadResultData<List<VideoItem>> data = new LoadResultData(null);
                data.setStatus(LoadResult.LoadStatus.FAILED);
                setLiveValue(articleList, data);

                setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.DISMISS_PROGRESS));

                // Posted after the dismiss event, so the toast event follows the progress being
                // hidden. It carries the failure message from the callback.
                LoadResultData<List<VideoItem>> modelError = new LoadResultData(LoadResult.UiEvent.SHOW_TOAST);
                modelError.setMessage(msg);
                setLiveValue(uiEvent, modelError);
            }
        });
    }

    // 获取当前页码
    public int getPageIndex() {
        return pageIndex;
    }


    // 加载评论数据
    public void loadComments(boolean showProgress) {

        if (showProgress) {
            setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.SHOW_PROGRESS));
        }

        // The page size of 20 and the current cursor travel inside an ArticleRequest, rather than
        // as separate arguments as in loadArticles.
        ArticleRequest pack = new ArticleRequest();
        pack.setCount(20);
        pack.setOffset(cursor);

        FollowApi.fetchList(pack, new ResultCallback<RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListResult relatedListResult) {

                // 成功加载列表有数据
                if (relatedListResult != null) {
                    List<UserItem> list = relatedListResult.getList();
                    if (list == null || list.isEmpty()) {
                        // 说明没有更多数据了
                        LoadResultData<List<UserItem>> data = new LoadResultData(null);
                        data.setStatus(LoadResult.LoadStatus.SUCCESS);
                        setLiveValue(commentList, data);
                    } else {
                        // 本次新拉的数据
                        ArticleListViewModel.this.setCursor(relatedListResult.getOffset());
                        boolean hasMore = relatedListResult.hasMore();
                        LoadResultData<List<UserItem>> data = new LoadResultData(list);
                        data.setHasMore(hasMore);
                        setLiveValue(commentList, data);
                    }
                } else {
                    // 说明没有更多数据了
                    LoadResultData<List<UserItem>> data = new LoadResultData(null);
                    data.setStatus(LoadResult.LoadStatus.SUCCESS);
                    setLiveValue(commentList, data);
                }

                setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.DISMISS_PROGRESS));
            }

            @Override
            public void onFailure(int code, String msg, @Nullable RelatedListResult relatedListResult) {

                // 报错上报失败的状态
                LoadResultData<List<UserItem>> data = new LoadResultData(null);
                data.setStatus(LoadResult.LoadStatus.FAILED);
                setLiveValue(commentList, data);

                setLiveValue(uiEvent, new LoadResultData(LoadResult.UiEvent.DISMISS_PROGRESS));

                LoadResultData<List<UserItem>> modelError = new LoadResultData(LoadResult.UiEvent.SHOW_TOAST);
                modelError.setMessage(msg);
                setLiveValue(uiEvent, modelError);
            }
        });
    }
}
