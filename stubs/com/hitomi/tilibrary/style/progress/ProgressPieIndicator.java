/*
 * Stand-in for Transferee (com.hitomi.tilibrary.style.progress.ProgressPieIndicator), not served by any
 * registry: the loading-progress style chosen in TransferConfig; the stand-in viewer draws no progress.
 */
package com.hitomi.tilibrary.style.progress;

public class ProgressPieIndicator {
}
