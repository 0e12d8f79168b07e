/*
 * Callback with one method, handed the ButtonAssignActivity it acts on.
 */
package app.res;

import braletra.timing.ButtonAssignActivity;

public interface ButtonAssignListener {
        void onAssign(ButtonAssignActivity context);
        }
