// Stand-in for AIT's Linkable: something tied to one TARDIS.
package dev.amble.ait.api.tardis.link.v2;

import dev.amble.ait.core.tardis.ServerTardis;

public interface Linkable {
    void link(ServerTardis tardis);
}
