package app.gartetor.widget.model;

public final class ViewCount {
    public final int count;

    public ViewCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
