/*
 * Holds the text of one status, the only value TextStatusAdapter shows per row.
 */
package rd.statusall.model;

/**
 * One status of a category.
 */
public class CategoryItem {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
