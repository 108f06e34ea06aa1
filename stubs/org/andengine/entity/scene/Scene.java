// Stand-in for AndEngine's Scene: the root of an entity tree, with registered touch areas, hit-tested
// touch dispatch and an optional child scene that is updated with it and gets touches first.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Root of an entity tree; its children's positions are scene coordinates. */
public class Scene extends Entity {
    private final ArrayList<ITouchArea> touchAreas = new ArrayList<>();
    private Scene childScene;

    public void registerTouchArea(ITouchArea area) { this.touchAreas.add(area); }
    public boolean unregisterTouchArea(ITouchArea area) { return this.touchAreas.remove(area); }
    public void setChildScene(Scene childScene) { this.childScene = childScene; }
    public Scene getChildScene() { return this.childScene; }
    public void clearChildScene() { this.childScene = null; }

    /** Updates this scene's tree, then the child scene. */
    @Override
    public void onUpdate(float secondsElapsed) {
        super.onUpdate(secondsElapsed);
        if (this.childScene != null) {
            this.childScene.onUpdate(secondsElapsed);
        }
    }

    /**
     * Offers the touch to the child scene, then to the touch areas containing the point, topmost first
     * (higher z-index, then later registered), until one handles it.
     */
    public boolean onSceneTouchEvent(TouchEvent e) {
        if (this.childScene != null && this.childScene.onSceneTouchEvent(e)) {
            return true;
        }
        ArrayList<ITouchArea> areas = new ArrayList<>(this.touchAreas);
        Collections.reverse(areas);
        areas.sort(Comparator.comparingInt(Scene::zIndexOf).reversed());
        for (ITouchArea area : areas) {
            if (!area.contains(e.getX(), e.getY())) {
                continue;
            }
            float localX = e.getX();
            float localY = e.getY();
            if (area instanceof Entity) {
                Entity entity = (Entity) area;
                localX = toLocal(e.getX(), entity.getSceneX(), entity.getWidth(), entity.getScaleX());
                localY = toLocal(e.getY(), entity.getSceneY(), entity.getHeight(), entity.getScaleY());
            }
            if (area.onAreaTouched(e, localX, localY)) {
                return true;
            }
        }
        return false;
    }

    private static int zIndexOf(ITouchArea area) {
        return area instanceof Entity ? ((Entity) area).getZIndex() : 0;
    }

    /** Scene coordinate to unscaled coordinate from the entity's bottom-left corner. */
    private static float toLocal(float scene, float centre, float size, float scale) {
        float offset = scale == 0f ? 0f : (scene - centre) / scale;
        return offset + size / 2f;
    }
}
