// Stand-in for AIT's TardisComponent: only its Id, which names the component that a builder's consumer receives.
package dev.amble.ait.api.tardis;

import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.ait.core.tardis.handler.SubSystemHandler;
import dev.amble.ait.core.tardis.handler.travel.TravelHandlerBase;

import java.util.function.Function;

public interface TardisComponent {
    final class Id<T> {
        public static final Id<ServerTardis.Stats> STATS = new Id<>(ServerTardis::stats);
        public static final Id<ServerTardis.Loyalties> LOYALTY = new Id<>(ServerTardis::loyalty);
        public static final Id<SubSystemHandler> SUBSYSTEM = new Id<>(ServerTardis::subsystems);
        public static final Id<ServerTardis.Fuel> FUEL = new Id<>(ServerTardis::fuel);
        public static final Id<TravelHandlerBase> TRAVEL = new Id<>(ServerTardis::travel);

        private final Function<ServerTardis, T> component;

        private Id(Function<ServerTardis, T> component) {
            this.component = component;
        }

        public T of(ServerTardis tardis) {
            return component.apply(tardis);
        }
    }
}
