package com.alletec.livenotifications.viewbuilder.tickets

/** The sign-on server's /ticketing/seats/current answer: the user's seats for each event. */
class TicketsModel {
    var events: List<Event> = listOf()

    class Event {
        var eventId: String = ""
        var tickets: List<Ticket> = listOf()

        class Ticket {
            var section: String = ""
            var row: String = ""
            var seat: String = ""
        }
    }
}
