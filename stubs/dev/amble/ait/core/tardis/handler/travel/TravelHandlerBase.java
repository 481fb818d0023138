// Stand-in for AIT's TravelHandlerBase: where a TARDIS stands; its exterior is placed as it lands and removed as it leaves.
package dev.amble.ait.core.tardis.handler.travel;

import dev.amble.ait.core.blockentities.ExteriorBlockEntity;
import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.lib.data.CachedDirectedGlobalPos;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2680;
import net.minecraft.class_2960;

public class TravelHandlerBase {
    private final ServerTardis tardis;
    private final Map<State, class_2960> animations = new EnumMap<>(State.class);
    private State state = State.FLIGHT;
    private CachedDirectedGlobalPos position;
    private CachedDirectedGlobalPos destination;
    private class_2960 temporaryAnimation;

    public TravelHandlerBase(ServerTardis tardis) {
        this.tardis = tardis;
    }

    public boolean isLanded() {
        return state == State.LANDED;
    }

    public CachedDirectedGlobalPos position() {
        return position;
    }

    public class_2960 getAnimationIdFor(State state) {
        return animations.get(state);
    }

    public void setAnimationFor(State state, class_2960 animation) {
        animations.put(state, animation);
    }

    // Takes off; the exterior stays until the dematerialization finishes.
    public void dematerialize() {
        state = State.DEMAT;
    }

    public void finishDemat() {
        state = State.FLIGHT;
        position.getWorld().method_8652(position.getPos(), new class_2680("air"), 3);
    }

    public void forceDestination(CachedDirectedGlobalPos destination) {
        this.destination = destination;
    }

    public Optional<CachedDirectedGlobalPos> forceRemat() {
        if (state != State.FLIGHT) return Optional.empty();
        state = State.LANDED;
        position = destination;
        position.getWorld().method_8652(position.getPos(), new class_2680("ait:exterior"), 3);
        ExteriorBlockEntity exterior = new ExteriorBlockEntity(position.getPos());
        exterior.link(tardis);
        position.getWorld().method_8438(exterior);
        return Optional.of(position);
    }

    public boolean setTemporaryAnimation(class_2960 animation) {
        temporaryAnimation = animation;
        return true;
    }

    public enum State {
        LANDED,
        DEMAT,
        FLIGHT,
        MAT
    }
}
