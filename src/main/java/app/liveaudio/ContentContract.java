/*
 * Empty interface with no members; ContentController implements it.
 */
package app.liveaudio;

public interface ContentContract {
}
