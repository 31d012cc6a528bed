package zygame.listeners;

/** Handed to the pay channel by the framework; the first commit's channels call none of it. */
public interface PayListener {
}
