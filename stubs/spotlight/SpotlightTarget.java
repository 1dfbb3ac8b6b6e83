// Stand-in for the Spotlight tour library (spotlight.SpotlightTarget), which no registry here
// serves. Only the members the app calls. One stop of the tour: the view to ring, the radius of
// the ring, and the title and description shown beside it.
package spotlight;

import android.app.Activity;
import android.view.View;

public final class SpotlightTarget {
    private final View targetView;
    private final int radius;
    private final String title;
    private final String description;

    private SpotlightTarget(Builder builder) {
        this.targetView = builder.targetView;
        this.radius = builder.radius;
        this.title = builder.title;
        this.description = builder.description;
    }

    public View getTargetView() {
        return targetView;
    }

    /** The ring's radius in pixels. */
    public int getRadius() {
        return radius;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static final class Builder {
        private View targetView;
        private int radius;
        private String title = "";
        private String description = "";

        public Builder(Activity activity) {
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setRadius(int radiusPx) {
            this.radius = radiusPx;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SpotlightTarget build() {
            return new SpotlightTarget(this);
        }
    }
}
