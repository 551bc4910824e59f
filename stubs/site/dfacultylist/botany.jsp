<html><body><div class="faculty"><p>No faculty members are listed.</p></div></body></html>
