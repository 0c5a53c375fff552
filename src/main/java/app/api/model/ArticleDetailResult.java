package app.api.model;

/**
 * The detail of an article: valid when it has an id and a title.
 */
public class ArticleDetailResult {
    public long groupId;
    public String title;
    public String content;

    public boolean isValid() {
        return groupId > 0 && title != null && !title.isEmpty();
    }
}
