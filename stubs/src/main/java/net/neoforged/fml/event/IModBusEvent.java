// Stand-in for NeoForge 21.1 (FML): marks events that belong on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
