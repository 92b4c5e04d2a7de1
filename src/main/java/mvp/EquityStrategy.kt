package mvp

import app.callback2.EquityParser

/** Turns the equity endpoint's list into the user's effective equities. */
interface EquityStrategy : EquityParser
