/*
 * Empty interface that only inherits LifecycleListener and adds no members of its own.
 */
package app.secure.challenge;

import app.common.LifecycleListener;

public interface ChallengeContract extends LifecycleListener
{
}
