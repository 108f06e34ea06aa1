// Stand-in for AndEngine's Entity: a node of the scene tree with position, size, scale, rotation,
// z-index, visibility, colour, children, entity modifiers and update handlers. Nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A node of the scene tree. Its position is its centre, relative to the parent's bottom-left corner
 * (for a child of a Scene: scene coordinates). Its size is unscaled; the scale applies to hit tests.
 */
public class Entity implements ITouchArea {
    private final ArrayList<Entity> children = new ArrayList<>();
    private final ArrayList<IEntityModifier> entityModifiers = new ArrayList<>();
    private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<>();
    private Entity parent;
    private float x;
    private float y;
    private float width;
    private float height;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotation;
    private int zIndex;
    private boolean visible = true;
    private boolean disposed;
    private Color color = Color.WHITE;

    public Entity() { this(0f, 0f, 0f, 0f); }
    public Entity(float x, float y) { this(x, y, 0f, 0f); }

    public Entity(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public float getX() { return this.x; }
    public float getY() { return this.y; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() { return this.width; }
    public float getHeight() { return this.height; }

    public void setSize(float w, float h) {
        this.width = w;
        this.height = h;
    }

    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    public float getScaleX() { return this.scaleX; }
    public float getScaleY() { return this.scaleY; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getRotation() { return this.rotation; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    public int getZIndex() { return this.zIndex; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setColor(Color color) { this.color = color; }

    /** Adds the child last; throws IllegalStateException if it already has a parent. */
    public void attachChild(Entity child) {
        if (child.parent != null) {
            throw new IllegalStateException("Entity already has a parent");
        }
        child.parent = this;
        this.children.add(child);
    }

    public boolean detachChild(Entity child) {
        if (!this.children.remove(child)) {
            return false;
        }
        child.parent = null;
        return true;
    }

    public boolean detachSelf() { return this.parent != null && this.parent.detachChild(this); }
    public Entity getParent() { return this.parent; }
    public int getChildCount() { return this.children.size(); }
    public Entity getChildByIndex(int index) { return this.children.get(index); }

    /** Orders the children by z-index, keeping the attach order among equal ones. */
    public void sortChildren() {
        this.children.sort(Comparator.comparingInt(Entity::getZIndex));
    }

    public void dispose() { this.disposed = true; }
    public void registerEntityModifier(IEntityModifier m) { this.entityModifiers.add(m); }
    public void clearEntityModifiers() { this.entityModifiers.clear(); }
    public void registerUpdateHandler(IUpdateHandler h) { this.updateHandlers.add(h); }
    public boolean unregisterUpdateHandler(IUpdateHandler h) { return this.updateHandlers.remove(h); }

    /**
     * Advances the entity modifiers (dropping finished ones), then the update handlers, then the
     * children. Each runs over a copy, skipping what a callback removed meanwhile.
     */
    public void onUpdate(float secondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<>(this.entityModifiers)) {
            if (!this.entityModifiers.contains(modifier)) {
                continue;
            }
            modifier.onUpdate(secondsElapsed, this);
            if (modifier.isFinished()) {
                this.entityModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : new ArrayList<>(this.updateHandlers)) {
            if (this.updateHandlers.contains(handler)) {
                handler.onUpdate(secondsElapsed);
            }
        }
        for (Entity child : new ArrayList<>(this.children)) {
            if (child.parent == this) {
                child.onUpdate(secondsElapsed);
            }
        }
    }

    /** The centre's x in scene coordinates (a parent's scale and rotation are not applied). */
    public float getSceneX() {
        if (this.parent == null || this.parent instanceof Scene) {
            return this.x;
        }
        return this.parent.getSceneX() - this.parent.width / 2f + this.x;
    }

    /** The centre's y in scene coordinates (a parent's scale and rotation are not applied). */
    public float getSceneY() {
        if (this.parent == null || this.parent instanceof Scene) {
            return this.y;
        }
        return this.parent.getSceneY() - this.parent.height / 2f + this.y;
    }

    /** Visible, not disposed, and attached through visible ancestors to a Scene. */
    public boolean isShown() {
        if (!this.visible || this.disposed) {
            return false;
        }
        if (this.parent == null) {
            return this instanceof Scene;
        }
        return this.parent.isShown();
    }

    /** Whether the scene point lies in the scaled bounds around the scene centre (rotation ignored). */
    @Override
    public boolean contains(float sceneX, float sceneY) {
        return isShown()
                && Math.abs(sceneX - getSceneX()) <= Math.abs(this.width * this.scaleX) / 2f
                && Math.abs(sceneY - getSceneY()) <= Math.abs(this.height * this.scaleY) / 2f;
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, float localX, float localY) {
        return false;
    }
}
