package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import java.io.Serializable

/**
 * A jersey template of the jersey service's templates answer: its name and its picture.
 */
class JerseyTemplateItem(template: TemplateResponse.Template) : Serializable {
    val id: String = template.id
    val name: String = template.name
    val imageUrl: String = template.imageUrl
}
