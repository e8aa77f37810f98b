/*
 * Runnable that reloads its page with the page's current URL and parameters.
 */
package com.vallavan.lib.leto.page;

final class PageTask implements Runnable {

    final Page page;

    PageTask(Page page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.reloadPage(page.pageUrl, page.pageParams);
    }
}
